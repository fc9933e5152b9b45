package unnamed;

import android.media.MediaFormat;

import androidx.camera.video.internal.encoder.EncoderCallback;

/**
 * Stand-in for EncoderImpl's output-format lambda (kind 0; CameraX is not served): tells the
 * encoder's callback of the codec's new output format.
 */
public final class EncoderCallbackTask implements Runnable {
    public final int kind;
    public final EncoderCallback callback;
    public final MediaFormat format;

    public EncoderCallbackTask(int kind, EncoderCallback callback, MediaFormat format) {
        this.kind = kind;
        this.callback = callback;
        this.format = format;
    }

    @Override
    public void run() {
        callback.onOutputConfigUpdate(() -> format);
    }
}
