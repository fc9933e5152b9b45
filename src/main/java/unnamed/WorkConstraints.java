/*
 * Mutable holder of work conditions whose field defaults ask for nothing. Network type is 1, every
 * requires flag is false, both trigger delays are -1, and each instance gets its own new
 * ContentUriTriggers.
 */
package unnamed;

/**
 * The conditions a unit of work waits for (WorkManager's Constraints role). requiredNetworkType 1
 * means no network is needed. The int argument of the constructor is not used.
 */
public final class WorkConstraints {
    /** No conditions at all. */
    public static final WorkConstraints NONE = new WorkConstraints(0);

    public int requiredNetworkType = 1;
    public boolean requiresCharging;
    public boolean requiresDeviceIdle;
    public boolean requiresBatteryNotLow;
    public boolean requiresStorageNotLow;
    public long triggerContentUpdateDelay = -1L;
    public long triggerMaxContentDelay = -1L;
    public ContentUriTriggers contentUriTriggers = new ContentUriTriggers();

    public WorkConstraints(int unused) {
    }
}
