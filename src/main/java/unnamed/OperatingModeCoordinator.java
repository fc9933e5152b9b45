/*
 * Public mutable fields plus a public lock object; the class itself never synchronizes, so any
 * guarding is up to the caller.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;

/** The camera operating mode (2 is concurrent cameras), its listeners and the active cameras. */
public final class OperatingModeCoordinator {
    public final Object lock = new Object();
    public final ArrayList<ModeListener> modeListeners = new ArrayList<>();
    public final HashSet<String> activeCameras = new HashSet<>();
    public int operatingMode;
}
