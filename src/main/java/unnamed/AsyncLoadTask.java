/*
 * Couples a background load with the callback that gets its result on the main thread, plus two
 * flags that the worker and other threads share.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BiConsumer;

/**
 * A load that BackgroundTask kind 2 runs once on a background thread. t is set when the load is
 * cancelled or fails, u once it has started, v is the load itself, and a hands the result to the
 * listener on the main thread together with whether the load was cancelled.
 */
public final class AsyncLoadTask {

    /** The work of a load: d loads and returns the result. */
    public interface Load {
        Object d();
    }

    public final AtomicBoolean t = new AtomicBoolean();
    public final AtomicBoolean u = new AtomicBoolean();
    public final Load v;
    private final BiConsumer<Object, Boolean> listener;

    public AsyncLoadTask(Load load, BiConsumer<Object, Boolean> listener) {
        this.v = load;
        this.listener = listener;
    }

    /** Posts the result, and whether the load was cancelled, to the listener on the main thread. */
    public void a(Object result) {
        // The cancel flag is read before posting, so a cancel that lands after this call does not
        // change what the listener is told.
        boolean cancelled = t.get();
        new Handler(Looper.getMainLooper()).post(() -> listener.accept(result, cancelled));
    }
}
