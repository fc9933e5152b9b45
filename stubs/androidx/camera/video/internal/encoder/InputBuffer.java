/*
 * Stand-in for androidx.camera.video.internal.encoder.InputBuffer (CameraX is not served): a codec
 * input buffer lent out by an encoder.
 */
package androidx.camera.video.internal.encoder;

/**
 * Empty here; CameraX's InputBuffer gives its ByteBuffer and can be submitted or cancelled.
 */
public interface InputBuffer {
}
