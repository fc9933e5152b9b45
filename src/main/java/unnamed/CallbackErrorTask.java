/*
 * Reports a failed trial check by building a ResultCallback2 of kind 4 over the given callback's
 * result and invoking it with an exception.
 */
package unnamed;

/**
 * Fails a trial-subscription check on the main thread: kind 1 for a response code other than OK,
 * kind 0 for an answer without CHECK_TRIAL_SUBSCRIPTION_DATA.
 */
public final class CallbackErrorTask implements Runnable {
    public final ResultCallback2 callback;
    public final int kind;

    public CallbackErrorTask(ResultCallback2 callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Any kind other than 1, not only 0, gets the IllegalStateException.
        new ResultCallback2(this.callback.result, 4).invoke(this.kind == 1 ? new ResultNotOkException()
                : new IllegalStateException("Missing CHECK_TRIAL_SUBSCRIPTION_DATA in the billing answer"));
    }
}
