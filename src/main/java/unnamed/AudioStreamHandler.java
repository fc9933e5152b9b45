/*
 * Posts audio chunks and errors to the main thread as DispatchRunnable tasks, which deliver them
 * to the Flutter event stream.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.EventChannel;

/** Sends recorded audio chunks and errors to the audio event stream, on the main thread. */
public final class AudioStreamHandler {
    /**
     * Flutter requires EventSink calls on the platform thread, hence the main-looper handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The stream's sink while Dart listens, else null. */
    public EventChannel.EventSink eventSink;

    public void emit(byte[] chunk) {
        mainHandler.post(new DispatchRunnable(18, this, chunk));
    }

    public void emitError(Exception error) {
        mainHandler.post(new DispatchRunnable(17, this, error));
    }
}
