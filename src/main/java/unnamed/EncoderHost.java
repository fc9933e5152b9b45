/*
 * Holds one Worker whose flush writes out its buffered data; the worker is fixed at construction.
 */
package unnamed;

/** Holds the worker that writes encoded data out. */
public final class EncoderHost {
    /** Writes out what it has buffered. */
    public interface Worker {
        void flush();
    }

    public final Worker worker;

    public EncoderHost(Worker worker) {
        this.worker = worker;
    }
}
