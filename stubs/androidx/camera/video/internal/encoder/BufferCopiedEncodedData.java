/*
 * Stand-in for androidx.camera.video.internal.encoder.BufferCopiedEncodedData (CameraX is not
 * served): a copy of encoded data that owns its bytes, so the source can be closed at once.
 */
package androidx.camera.video.internal.encoder;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

public final class BufferCopiedEncodedData implements EncodedData {
    private final ByteBuffer buffer;
    private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();

    public BufferCopiedEncodedData(EncodedData source) {
        ByteBuffer from = source.getByteBuffer().duplicate();
        MediaCodec.BufferInfo sourceInfo = source.getBufferInfo();
        from.position(sourceInfo.offset).limit(sourceInfo.offset + sourceInfo.size);
        buffer = ByteBuffer.allocate(sourceInfo.size);
        buffer.put(from).flip();
        info.set(0, sourceInfo.size, sourceInfo.presentationTimeUs, sourceInfo.flags);
    }

    @Override
    public ByteBuffer getByteBuffer() {
        return buffer;
    }

    @Override
    public MediaCodec.BufferInfo getBufferInfo() {
        return info;
    }

    @Override
    public void close() {
    }
}
