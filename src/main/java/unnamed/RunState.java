/*
 * Three independent thread-safe flags, all false at first; isActive only reads active.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/** The state of a running job: whether it runs, and whether it was asked to stop and release. */
public final class RunState {
    public final AtomicBoolean active = new AtomicBoolean();
    public final AtomicBoolean stopRequested = new AtomicBoolean();
    public final AtomicBoolean releaseRequested = new AtomicBoolean();

    public boolean isActive() {
        return active.get();
    }
}
