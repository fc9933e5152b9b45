package unnamed;

import android.util.Log;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

/** Stand-in for CameraX's DeferrableSurface (CameraX is not served): a surface a session draws to. */
public class DeferrableSurface {
    /** Surfaces alive, and made in all. */
    public static final AtomicInteger activeCount = new AtomicInteger();
    public static final AtomicInteger totalCount = new AtomicInteger();
    public final Object lock = new Object();
    public final CompletableFuture<Void> terminationFuture = new CompletableFuture<>();
    public boolean closed;
    public int useCount;

    /** Logs the surface counts after an event. */
    public void printCounts(String event, int active, int total) {
        Log.d("DeferrableSurface", event + "[total_surfaces=" + total + ", used_surfaces=" + active + "](" + this + ")");
    }
}
