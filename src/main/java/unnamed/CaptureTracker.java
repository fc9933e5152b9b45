/*
 * Wraps the capture future in a CaptureState at construction and keeps the aborted and captured
 * flags, which CaptureRunner.stop and onCaptured set.
 */
package unnamed;

import java.util.concurrent.Future;

/** Follows one capture request: whether it was aborted, its capture state, and its callbacks. */
public final class CaptureTracker {
    public final CaptureCallbacks callback;
    public final CaptureState captureState;
    public boolean aborted;
    /** Set once the final result has been handed on. */
    public boolean captured;

    public CaptureTracker(CaptureCallbacks callback, Future future) {
        this.callback = callback;
        this.captureState = new CaptureState(future);
    }

    /** Marks the capture done; a capture finishes once only. */
    public void onCaptured() {
        // A second call throws IllegalStateException, so a result handed on twice fails loudly
        // instead of passing silently.
        if (captured) {
            throw new IllegalStateException("The capture has already finished.");
        }
        captured = true;
    }

    /** The future that completes when the image has been captured. */
    public static final class CaptureState {
        public final Future future;

        public CaptureState(Future future) {
            this.future = future;
        }
    }
}
