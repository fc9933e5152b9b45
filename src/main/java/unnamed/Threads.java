/*
 * Compares the current thread with the main looper's thread, either as a boolean test or as a
 * guard that throws IllegalStateException.
 */
package unnamed;

import android.os.Looper;

/** Thread checks. */
public final class Threads {
    private Threads() {
    }

    /** Whether the caller runs on the main thread. */
    public static boolean isMainThread() {
        // This compares Thread objects by identity, so the calling thread needs no looper of its
        // own.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    /** Throws IllegalStateException off the main thread. */
    public static void checkMainThread() {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new IllegalStateException("Not in application's main thread");
        }
    }
}
