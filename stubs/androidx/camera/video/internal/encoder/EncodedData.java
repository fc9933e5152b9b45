/*
 * Stand-in for androidx.camera.video.internal.encoder.EncodedData (CameraX is not served): one
 * encoded sample and its buffer info; closing it hands the buffer back to the encoder.
 */
package androidx.camera.video.internal.encoder;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/**
 * Only the buffer, its info and close are declared; CameraX's EncodedData also gives size,
 * timestamp, key-frame flag and a closed future.
 */
public interface EncodedData extends AutoCloseable {
    ByteBuffer getByteBuffer();

    MediaCodec.BufferInfo getBufferInfo();

    @Override
    void close();
}
