package unnamed;

import androidx.camera.video.internal.encoder.EncodedData;
import androidx.camera.video.internal.encoder.EncoderCallback;
import androidx.camera.video.internal.encoder.InputBuffer;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Stand-in for CameraX's EncoderImpl (CameraX is not served): the encoder state a codec callback
 * reads. state is an InternalState in int form, 1 (CONFIGURED) to 9 (RELEASED), 0 for none.
 */
public final class MediaEncoder {
    private static final String[] STATE_NAMES = {"CONFIGURED", "STARTED", "PAUSED", "STOPPING", "PENDING_START",
            "PENDING_START_PAUSED", "PENDING_RELEASE", "ERROR", "RELEASED"};

    public final Object lock = new Object();
    public final Set<InputBuffer> pendingInputBuffers = new HashSet<>();
    public final Set<EncodedData> pendingEncodedData = new HashSet<>();
    public String tag = "MediaEncoder";
    public int state = 1;
    public boolean isVideoEncoder;
    public Object config;
    public EncoderCallback encoderCallback;
    public Executor callbackExecutor;

    /** The name of a state in int form. */
    public static String nameOf(int state) {
        return state == 0 ? "null" : STATE_NAMES[state - 1];
    }

    /** Time lapse is on when frames are captured slower than they are encoded. */
    public boolean shouldEnableTimeLapse() {
        return isVideoEncoder && config instanceof VideoEncoderConfig
                && ((VideoEncoderConfig) config).captureFrameRate < ((VideoEncoderConfig) config).frameRate;
    }

    /** Moves the encoder to ERROR and logs the error with its code. */
    public void handleEncodeError(int code, String message, Throwable error) {
        // Only the state and log change here, unlike EncoderImpl, which also tells encoderCallback
        // of the error through callbackExecutor.
        state = 8;
        CameraLog.error(tag, "Encode error " + code + ": " + message, error);
    }
}
