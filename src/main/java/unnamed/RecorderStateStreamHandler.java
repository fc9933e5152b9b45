/*
 * Moves state and error events onto the main looper before they reach the event stream.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.EventChannel;

/** Sends recorder states and errors to the state event stream, on the main thread. */
public final class RecorderStateStreamHandler {
    /**
     * Bound to the main looper, so emit and emitError can be called from any thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The stream's sink while Dart listens, else null. */
    public EventChannel.EventSink eventSink;

    public void emit(RecorderState state) {
        // Kind 19 carries a state; kind 20 carries an error.
        mainHandler.post(new DispatchRunnable(19, this, state));
    }

    public void emitError(Exception error) {
        mainHandler.post(new DispatchRunnable(20, this, error));
    }
}
