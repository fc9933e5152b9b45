/*
 * Holds one Dispatcher, fixed at construction; frame-processing errors reach listeners only
 * through its dispatch method.
 */
package unnamed;

/** Owns the dispatcher that frame-processing errors are sent to. */
public final class ErrorOwner {
    /** Sends an error on to whoever listens. */
    public interface Dispatcher {
        void dispatch(FactoryException error);
    }

    public final Dispatcher dispatcher;

    public ErrorOwner(Dispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
}
