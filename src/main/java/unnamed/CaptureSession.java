/*
 * CaptureRunner.stop reaches the tracker through this session to mark the capture aborted.
 */
package unnamed;

/** One capture in flight and the tracker of its request. */
public final class CaptureSession {
    public final CaptureTracker tracker;

    public CaptureSession(CaptureTracker tracker) {
        this.tracker = tracker;
    }
}
