/*
 * Lets a runner abort its current capture through the session's tracker.
 */
package unnamed;

/** Runs one capture session at a time; stop aborts the current one. */
public final class CaptureRunner {
    /** The session in flight, or null. */
    public CaptureSession session;

    public void stop() {
        // Clearing session after aborting makes a second stop do nothing.
        CaptureSession current = session;
        if (current != null) {
            current.tracker.aborted = true;
            session = null;
        }
    }
}
