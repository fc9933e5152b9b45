/*
 * Logs warnings and delivers a kind code to IntConsumer listeners.
 */
package unnamed;

import android.util.Log;

import java.util.function.IntConsumer;

/** Warnings to the log; an instance is the event of its kind, handed to each listener as a code. */
public final class ReelEngineLog implements ListenerEvent {
    public final int kind;

    public ReelEngineLog(int kind) {
        this.kind = kind;
    }

    @Override
    public void invoke(Object listener) {
        ((IntConsumer) listener).accept(kind);
    }

    public static void warn(String message, Object value) {
        // The value is appended directly after the message, with no separator.
        Log.w("ReelEngine", message + value);
    }
}
