package androidx.camera.video.internal.compat.quirk;

/**
 * Stand-in for CameraX's quirk of the same name (androidx.camera is not served): devices whose
 * 4:3 recording qualities come out stretched. Its presence in a quirk list is what counts.
 */
public class StretchedVideoResolutionQuirk {
}
