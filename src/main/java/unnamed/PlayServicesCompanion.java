/*
 * Holds only static helpers; the private constructor prevents instances.
 */
package unnamed;

import android.os.CancellationSignal;

import kotlin.jvm.functions.Function0;

/**
 * Helpers shared by the Play services credential calls.
 */
public final class PlayServicesCompanion {
    private PlayServicesCompanion() {
    }

    /** Runs onNotCancelled unless the signal has been cancelled. */
    public static void checkCancellation(CancellationSignal signal, Function0 onNotCancelled) {
        // A null signal means no cancellation was asked for, so onNotCancelled still runs, on the
        // calling thread.
        if (signal != null && signal.isCanceled()) {
            return;
        }
        onNotCancelled.invoke();
    }
}
