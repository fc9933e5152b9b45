package unnamed;

import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.util.Set;

/**
 * A registration with the ML Kit cleaner: once the referent is unreachable, the reference is
 * queued and clean runs the action. It stays in liveRefs until then, which keeps it reachable.
 */
public final class CleanupReference extends PhantomReference<Object> {
    private final Set liveRefs;
    private final Runnable action;

    public CleanupReference(Object referent, ReferenceQueue queue, Set liveRefs, Runnable action) {
        super(referent, queue);
        this.liveRefs = liveRefs;
        this.action = action;
    }

    /** Runs the action once, the first time the reference is cleaned. */
    public void clean() {
        if (liveRefs.remove(this)) {
            clear();
            action.run();
        }
    }
}
