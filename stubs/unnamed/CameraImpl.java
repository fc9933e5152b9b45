package unnamed;

import android.hardware.camera2.CameraDevice;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for CameraX's Camera2CameraImpl (CameraX is not served): the camera's state, its open
 * device and its sessions, with only the members the checkout calls. It drives no camera.
 */
public class CameraImpl {
    /** Sessions being released, each with the future of its release. */
    public final Map<CaptureSessionInterface, Object> releasedSessions = new LinkedHashMap<>();
    /** The internal state, in int form (ordinal + 1). */
    public int state;
    public int deviceError;
    public CameraDevice cameraDevice;
    public final Coordinator stateTracker = new Coordinator();
    public final AttachState attachState = new AttachState();
    public CaptureSessionInterface captureSession = new CaptureSessionInterface();

    public void debugLog(String message, Throwable throwable) {
        // The throwable is dropped here, unlike CameraX, which logs it with the message.
        CameraLog.debug("Camera2CameraImpl", "{" + this + "} " + message);
    }

    public void setState(int state) {
        this.state = state;
    }

    public void updateState(int state, StateError error, boolean notifyImmediately) {
        // This stub only stores the state and ignores error and notifyImmediately, unlike CameraX,
        // which also publishes the state to its observers and registry.
        this.state = state;
    }

    /** Drops the current session for a new one. */
    public void resetCaptureSession() {
        captureSession = new CaptureSessionInterface();
    }

    /** Stand-in for CameraX's CameraCoordinator: the camera operating mode (2: concurrent). */
    public static class Coordinator {
        public int operatingMode;

        public int getState() {
            return operatingMode;
        }
    }

    /** Stand-in for CameraX's UseCaseAttachState: the session configs of the attached use cases. */
    public static class AttachState {
        public final Collection<SessionConfig> attached = new ArrayList<>();

        public Collection<SessionConfig> getAttachedSessionConfigs() {
            return attached;
        }
    }
}
