/*
 * isCustom picks the path for each buffer. transform returns bytes that the caller writes itself;
 * process writes the buffer to the track index that addTrack returned.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * The output of an encoder stage. A custom output transforms each buffer itself and hands back
 * bytes for the stream; otherwise buffers are written as samples of the track added with
 * addTrack.
 */
public interface Encoder {
    boolean isCustom();

    byte[] transform(ByteBuffer buffer, MediaCodec.BufferInfo info) throws Exception;

    void process(int trackIndex, ByteBuffer buffer, MediaCodec.BufferInfo info) throws Exception;

    int addTrack(MediaFormat format);

    void start();

    void release();
}
