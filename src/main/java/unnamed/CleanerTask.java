package unnamed;

import androidx.core.util.Consumer;

import java.lang.ref.ReferenceQueue;
import java.util.Set;

/**
 * A Runnable chosen by kind. Kind 13 is the ML Kit cleaner thread's loop: it cleans each queued
 * {@link CleanupReference} until no registration is left. Kind 9 hands a value to a consumer.
 */
public final class CleanerTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public CleanerTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (kind) {
            case 9:
                // Hands a value computed on a worker thread to its consumer (posted by
                // MultiTaskRunnable kind 4).
                ((Consumer) first).accept(second);
                return;
            case 13:
                ReferenceQueue queue = (ReferenceQueue) first;
                Set liveRefs = (Set) second;
                while (!liveRefs.isEmpty()) {
                    try {
                        ((CleanupReference) queue.remove()).clean();
                    } catch (InterruptedException ignored) {
                        // keeps waiting while registrations are left
                    }
                }
                return;
            default:
                throw new UnsupportedOperationException("CleanerTask kind " + kind);
        }
    }
}
