/*
 * Only close() is declared; CameraX's ImageProxy also gives the image's size, format and planes.
 */
package androidx.camera.core;

/**
 * Stand-in for CameraX's ImageProxy (CameraX is not served): a camera image that is closed when
 * no longer used.
 */
public interface ImageProxy extends AutoCloseable {
    @Override
    void close();
}
