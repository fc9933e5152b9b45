/*
 * Stateless value type: every instance equals every other, all share one constant hash, and
 * toString reports a fixed set of logging settings.
 */
package unnamed;

public final class MlKitLoggingOptions {
    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof MlKitLoggingOptions) {
            return true;
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return -228219804;
    }

    @Override // java.lang.Object
    public final String toString() {
        return "MLKitLoggingOptions{libraryName=common, enableFirelog=true, firelogEventType=1}";
    }
}
