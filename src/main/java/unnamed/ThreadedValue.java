/*
 * Holds two copies of one value next to the handlers of the two threads. Both copies start as the
 * same initial reference, and nothing in this class keeps them in step afterwards.
 */
package unnamed;

/**
 * A value kept in two copies, one per thread: the main thread's and the background thread's, each
 * read on its own handler's looper.
 */
public final class ThreadedValue {
    public final HandlerWrapper mainHandler;
    public final HandlerWrapper backgroundHandler;
    public Object mainValue;
    public Object backgroundValue;

    public ThreadedValue(HandlerWrapper mainHandler, HandlerWrapper backgroundHandler, Object initial) {
        this.mainHandler = mainHandler;
        this.backgroundHandler = backgroundHandler;
        this.mainValue = initial;
        this.backgroundValue = initial;
    }
}
