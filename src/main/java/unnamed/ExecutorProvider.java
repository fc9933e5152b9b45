/*
 * mainExecutor builds its Handler-backed executor on first use and keeps it in a volatile field.
 * directExecutor runs each task synchronously before execute returns.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** The shared executors: one posting to the main thread, one running each task at once on the caller's thread. */
public final class ExecutorProvider {
    private static volatile Executor main;

    private ExecutorProvider() {
    }

    public static Executor mainExecutor() {
        // The volatile field is read once into a local, so the null check and the return use the
        // same value.
        Executor executor = main;
        if (executor == null) {
            Handler handler = new Handler(Looper.getMainLooper());
            // Two threads racing here may each build an executor; both post to the same main
            // looper, so either one behaves the same.
            main = executor = handler::post;
        }
        return executor;
    }

    public static Executor directExecutor() {
        return Runnable::run;
    }
}
