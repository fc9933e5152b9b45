package unnamed;

import java.util.concurrent.Callable;

/** Runs a remote call until it succeeds, up to 3 tries, waiting 1 s, then 2 s, between tries. */
public final class RetryPolicy {
    private RetryPolicy() {
    }

    /** True when a try returned true; a try that throws counts as failed. */
    public static boolean execute(Callable<Boolean> call) throws InterruptedException {
        // Try 1 runs at once, try 2 after 1000 ms, and try 3 after a further 2000 ms.
        long delayMs = 1000;
        for (int attempt = 0; attempt < 3; attempt++) {
            if (attempt > 0) {
                Thread.sleep(delayMs);
                delayMs *= 2;
            }
            try {
                // A false or null answer counts as a failed try; a null answer unboxes with a
                // NullPointerException, which is caught below.
                if (call.call()) {
                    return true;
                }
            } catch (InterruptedException e) {
                // An interruption, whether from the sleep or from the call, ends the retries and
                // propagates.
                throw e;
            } catch (Exception e) {
                // counted as a failed try
            }
        }
        return false;
    }
}
