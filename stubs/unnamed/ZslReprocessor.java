package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for CameraX's zero-shutter-lag capture callback (CameraX is not served): it matches
 * camera images to their capture results while running is set.
 */
public final class ZslReprocessor {
    public final AtomicBoolean running = new AtomicBoolean(true);
}
