/*
 * A process-wide once-only switch for runtime setup.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The one-time setup of the runtime that {@link RuntimeInitializer} triggers when it is loaded.
 */
public final class RuntimeSetup {
    private static final AtomicBoolean DONE = new AtomicBoolean();

    private RuntimeSetup() {
    }

    /** Runs the setup once; later calls do nothing. Returns whether this call ran it. */
    public static boolean init() {
        // compareAndSet lets exactly one caller, even among racing threads, flip false to true and
        // get true; every later call gets false.
        return DONE.compareAndSet(false, true);
    }
}
