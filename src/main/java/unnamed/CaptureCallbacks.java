/*
 * Both fields are fixed at construction; code delivering an outcome must check callback for null
 * before posting work to executor.
 */
package unnamed;

import java.util.concurrent.Executor;

/** A capture's listener and the executor its callbacks run on. */
public final class CaptureCallbacks {
    public final Executor executor;
    /** Null when the caller registered none. */
    public final CaptureListener callback;

    public CaptureCallbacks(Executor executor, CaptureListener callback) {
        this.executor = executor;
        this.callback = callback;
    }
}
