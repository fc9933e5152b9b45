/*
 * Unchecked, so a job can throw it from any depth; its message is always "cancelled".
 */
package unnamed;

/** Thrown by a reel engine job that stops because its cancel flag was set. */
public final class CancelledException extends RuntimeException {
    public CancelledException() {
        super("cancelled");
    }
}
