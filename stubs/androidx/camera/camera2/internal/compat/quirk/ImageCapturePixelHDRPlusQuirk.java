package androidx.camera.camera2.internal.compat.quirk;

import androidx.camera.core.impl.Quirk;

/**
 * Stand-in for CameraX's ImageCapturePixelHDRPlusQuirk (CameraX is not served): the quirk of
 * Pixel 2 and 3, whose HDR+ needs zero-shutter-lag set to match the capture mode.
 */
public final class ImageCapturePixelHDRPlusQuirk implements Quirk {
}
