/*
 * Kotlin function that forwards each progress fraction, tagged with its kind, to the Flutter
 * method channel as a progress call.
 */
package unnamed;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Reports a long job's progress (a fraction from 0 to 1) to the Dart side of the reel engine
 * channel, on the main thread. Kind 0 is a GL reel export, kind 1 a GL reel preview; other kinds
 * come from the engine's other jobs.
 */
public final class ProgressCallback implements Function1<Object, Unit> {
    public final ReelEnginePlugin plugin;
    public final int kind;

    public ProgressCallback(ReelEnginePlugin plugin, int kind) {
        this.plugin = plugin;
        this.kind = kind;
    }

    @Override
    public Unit invoke(Object fraction) {
        // The event map is built on the calling thread and captured by the posted task. The
        // argument must be a Number, or the cast below throws ClassCastException.
        HashMap<String, Object> event = new HashMap<>();
        event.put("kind", kind);
        event.put("progress", ((Number) fraction).doubleValue());
        plugin.mainHandler.post(() -> {
            // This is checked inside the posted task because the channel may be gone by the time
            // the main thread runs it; in that case the event is dropped.
            if (plugin.channel != null) {
                plugin.channel.invokeMethod("progress", event, null);
            }
        });
        return Unit.INSTANCE;
    }
}
