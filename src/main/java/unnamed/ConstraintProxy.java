/*
 * Looks up four nested classes by reflection once, when this class is initialized, and keeps them
 * as constants.
 */
package unnamed;

/**
 * WorkManager's four constraint proxy receivers. work-runtime declares their outer class
 * package-private, so they are looked up by name to switch their components on and off.
 */
public final class ConstraintProxy {
    public static final Class<?> BatteryNotLowProxy = find("BatteryNotLowProxy");
    public static final Class<?> BatteryChargingProxy = find("BatteryChargingProxy");
    public static final Class<?> StorageNotLowProxy = find("StorageNotLowProxy");
    public static final Class<?> NetworkStateProxy = find("NetworkStateProxy");

    private ConstraintProxy() {
    }

    private static Class<?> find(String name) {
        try {
            // The $ joins the outer and nested names in binary-name form. If a class is missing,
            // initialization fails, and so does the first use of any constant here.
            return Class.forName("androidx.work.impl.background.systemalarm.ConstraintProxy$" + name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
