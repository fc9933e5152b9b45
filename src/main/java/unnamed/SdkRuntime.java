/*
 * Static holder for the SDK's application context and for the executor that its background work
 * uses.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.util.concurrent.Executor;

/**
 * The events SDK's process-wide state: the application context it works in. It is set when the SDK
 * is initialised; reading it earlier fails, as the SDK's own calls expect.
 */
public final class SdkRuntime {
    /**
     * volatile, so a context set on one thread is seen by readers on other threads.
     */
    public static volatile Context applicationContext;

    private SdkRuntime() {
    }

    /** Runs the SDK's background work: the shared AsyncTask pool, as the SDK uses by default. */
    public static Executor getExecutor() {
        return AsyncTask.THREAD_POOL_EXECUTOR;
    }

    public static Context getContext() {
        // Read once into a local so the null check and the return see the same value, even if the
        // field changes in between.
        Context context = applicationContext;
        if (context == null) {
            throw new IllegalStateException("The SDK has not been initialized: no application context");
        }
        return context;
    }
}
