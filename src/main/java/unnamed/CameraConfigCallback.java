/*
 * Future callback for capture-session work on one CameraImpl, where kind chooses between two
 * behaviours. Kind 0 removes its session from camera.releasedSessions and, in some camera states,
 * closes the device once no released sessions remain. Any other kind handles session
 * configuration. Success moves the state forward. Failure passes surface-closed errors to the
 * owning session config's error listener, ignores cancellation, or records a configuration error
 * and resets the capture session.
 */
package unnamed;

import com.google.common.util.concurrent.FutureCallback;

import java.util.Collection;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

public final class CameraConfigCallback implements FutureCallback {
    public final CameraImpl camera;
    public final CaptureSessionInterface session;
    public final int kind;

    public CameraConfigCallback(CameraImpl camera, CaptureSessionInterface session, int index) {
        this.camera = camera;
        this.session = session;
        this.kind = index;
    }

    @Override
    public final void onSuccess(Object value) {
        switch (kind) {
            case 0: {
                camera.releasedSessions.remove(session);
                int stateOrdinal = Messages.ordinalOf(camera.state);
                // Only state ordinals 1 and 5, ordinal 6, or ordinal 7 with a nonzero deviceError
                // go on; for example, ordinal 7 with deviceError 0 returns without closing.
                if (stateOrdinal != 1 && stateOrdinal != 5) {
                    if (stateOrdinal != 6 && (stateOrdinal != 7 || camera.deviceError == 0)) {
                        return;
                    }
                    camera.debugLog("Camera reopen required. Checking if the current camera can be closed safely.", null);
                }
                // The device is closed only when no released sessions remain, and cameraDevice is
                // then nulled so the null check stops a second close.
                if (camera.releasedSessions.isEmpty()) {
                    CameraImpl current = camera;
                    if (current.cameraDevice != null) {
                        current.debugLog("closing camera", null);
                        camera.cameraDevice.close();
                        camera.cameraDevice = null;
                    }
                }
                return;
            }
            default: {
                // State 10 moves to 11 only while stateTracker reports 2; any other combination
                // leaves the state unchanged.
                if (camera.stateTracker.getState() == 2 && camera.state == 10) {
                    camera.setState(11);
                }
                return;
            }
        }
    }

    @Override
    public final void onFailure(Throwable throwable) {
        switch (this.kind) {
            // Failures are ignored for kind 0.
            case 0:
                break;
            default: {
                CameraImpl camera = this.camera;
                SessionConfig failedConfig = null;
                // A closed surface is matched to the first attached session config that uses it.
                // That config's error listener, if any, gets an EventRunnable on the main
                // executor, and no state change or reset follows.
                if (throwable instanceof SurfaceClosedException) {
                    DeferrableSurface closedSurface = ((SurfaceClosedException) throwable).surface;
                    for (SessionConfig config : (Collection<SessionConfig>) camera.attachState.getAttachedSessionConfigs()) {
                        if (config.getSurfaces().contains(closedSurface)) {
                            failedConfig = config;
                            break;
                        }
                    }
                    if (failedConfig != null) {
                        CameraImpl currentCamera = this.camera;
                        Executor executor = ExecutorProvider.mainExecutor();
                        SessionErrorListener errorListener = failedConfig.errorListener;
                        if (errorListener != null) {
                            currentCamera.debugLog("Posting surface closed", new Throwable());
                            executor.execute(new EventRunnable(17, errorListener, failedConfig));
                        }
                    }
                    break;
                }

                if (throwable instanceof CancellationException) {
                    camera.debugLog("Unable to configure camera cancelled", null);
                    break;
                }

                // For any other failure, state 10 first records a StateError through updateState.
                // The failure is then logged, and the capture session is reset only if it is still
                // the one this callback was built for, leaving a newer session alone.
                if (camera.state == 10) {
                    this.camera.updateState(10, new StateError(4, throwable), true);
                }

                CameraLog.error("Camera2CameraImpl", "Unable to configure camera " + this.camera, throwable);
                CameraImpl currentCamera = this.camera;
                if (currentCamera.captureSession == session) {
                    currentCamera.resetCaptureSession();
                }
                break;
            }
        }
    }
}
