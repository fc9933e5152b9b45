/*
 * Holds one process-wide GUID string: guid is volatile so getGuid reads it without the lock, while
 * writers set it under LOCK.
 */
package unnamed;

/**
 * The anonymous device GUID of the app-events logger, once read or made, and the lock under
 * which it is set.
 */
public final class DeviceGuidState {
    public static final Object LOCK = new Object();
    public static volatile String guid;

    private DeviceGuidState() {
    }

    public static String getGuid() {
        return guid;
    }
}
