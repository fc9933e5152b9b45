package unnamed;

import androidx.camera.core.impl.Quirk;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for CameraX's DeviceQuirks (CameraX is not served): the quirks of this device. No
 * camera device is known here, so no quirk is registered unless one is added.
 */
public final class QuirkRegistry {
    public static final QuirkRegistry INSTANCE = new QuirkRegistry();
    public static final QuirkRegistry registry = INSTANCE;

    public final List<Quirk> quirks = new ArrayList<>();

    /** The registered quirk of type, or null. */
    public Quirk getQuirk(Class type) {
        for (Quirk quirk : this.quirks) {
            if (type.isInstance(quirk)) {
                return quirk;
            }
        }
        return null;
    }

    public Quirk find(Class type) {
        return getQuirk(type);
    }
}
