/*
 * Reads remote config strings from a private preferences file. loadCached hands the request to a
 * MultiTaskRunnable on the given executor, so the load happens there instead of on the caller's
 * thread.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Executor;

/**
 * ML Kit's remote configs, cached in the app's preferences. {@link #loadCached} loads one on the
 * executor (MultiTaskRunnable's default kind) and completes the callback.
 */
public final class ConfigSource {
    public final SharedPreferences cache;
    public final MlKitEventLogger eventLogger;

    public ConfigSource(Context context, MlKitEventLogger eventLogger) {
        // MODE_PRIVATE limits the file to this app, and the fixed file name keeps cached configs
        // in the same place across runs.
        this.cache = context.getSharedPreferences("com.google.mlkit.remoteconfig", Context.MODE_PRIVATE);
        this.eventLogger = eventLogger;
    }

    /**
     * The config stored under the request's key, or null. No config server is reached from here,
     * so the cache is read whatever fromCache says.
     */
    public String loadConfig(ConfigRequest request, boolean fromCache) {
        // A key that was never stored gives null.
        return cache.getString(request.key, null);
    }

    public void loadCached(Executor executor, ConfigRequest request, TaskCompletionSource<Void> callback) {
        executor.execute(new MultiTaskRunnable(this, request, callback, 13));
    }
}
