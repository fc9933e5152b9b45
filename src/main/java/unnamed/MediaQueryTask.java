/*
 * Each run posts one reply: the query's value, null included, goes out through ResultPoster with
 * kind, and any Throwable becomes an error reply carrying the class's simple name, the message and
 * the stack trace.
 */
package unnamed;

import android.util.Log;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.functions.Function0;

/**
 * Runs one media query on the calling thread and answers its value on the plugin's main handler.
 * A query that throws is answered as a failed call is in onMethodCall, under "REEL_ENGINE".
 */
public final class MediaQueryTask implements Runnable {
    public final Function0 query;
    public final ReelEnginePlugin plugin;
    public final MethodCall call;
    public final MethodChannel.Result result;
    public final int kind;

    public MediaQueryTask(Function0 query, ReelEnginePlugin plugin, MethodCall call, MethodChannel.Result result,
            int kind) {
        this.query = query;
        this.plugin = plugin;
        this.call = call;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            Object value = query.invoke();
            // Posted because MethodChannel.Result must be answered on the platform thread, while
            // run may be on any thread.
            plugin.mainHandler.post(new ResultPoster(result, value, kind));
        } catch (Throwable t) {
            io.sentry.android.core.SentryLogcatAdapter.e("ReelEngine", "method " + call.method + " failed", t);
            // A null message is concatenated as the text null, as in IllegalStateException: null.
            plugin.mainHandler.post(() -> result.error("REEL_ENGINE",
                    t.getClass().getSimpleName() + ": " + t.getMessage(), Log.getStackTraceString(t)));
        }
    }
}
