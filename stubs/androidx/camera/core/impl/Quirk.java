package androidx.camera.core.impl;

/**
 * Stand-in for CameraX's Quirk (androidx.camera.core.impl), which is not served: the marker that
 * every device quirk implements.
 */
public interface Quirk {
}
