/*
 * Fixes one Receiver at construction; code holding the host passes frame-processing errors to it
 * through deliver.
 */
package unnamed;

/** Holds the receiver of frame-processing errors. */
public final class CallbackHost {
    public final Receiver callback;

    public CallbackHost(Receiver callback) {
        this.callback = callback;
    }

    /** Takes a frame-processing error. */
    public interface Receiver {
        void deliver(FactoryException error);
    }
}
