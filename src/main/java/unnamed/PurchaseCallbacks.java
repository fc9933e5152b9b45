/*
 * Pairs, for one pending purchase, the launcher holder with the failure handler; both are fixed at
 * construction.
 */
package unnamed;

/**
 * A purchase waiting for the billing app's broadcast: the holder of the launcher that starts the
 * buy intent, and the handler that reports a failure.
 */
public final class PurchaseCallbacks {
    public final LauncherHolder launcherHolder;
    public final PurchaseResultHandler failureHandler;

    public PurchaseCallbacks(LauncherHolder launcherHolder, PurchaseResultHandler failureHandler) {
        this.launcherHolder = launcherHolder;
        this.failureHandler = failureHandler;
    }

    /** Holds the {@link IntentCallback} that starts the buy intent. */
    public static final class LauncherHolder {
        /**
         * Kept as Object, so the holder places no type check on what it stores.
         */
        public final Object launcher;

        public LauncherHolder(Object launcher) {
            this.launcher = launcher;
        }
    }
}
