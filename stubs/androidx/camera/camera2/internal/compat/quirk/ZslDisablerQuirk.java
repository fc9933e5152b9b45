package androidx.camera.camera2.internal.compat.quirk;

import androidx.camera.core.impl.Quirk;

/**
 * Stand-in for CameraX's ZslDisablerQuirk (CameraX is not served): the quirk of devices whose
 * zero-shutter-lag capture must stay off.
 */
public final class ZslDisablerQuirk implements Quirk {
}
