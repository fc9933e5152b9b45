/*
 * Holds a frame decoder's working state: the pool its arrays return to, its parser, the last
 * bitmap and its byte buffers.
 */
package unnamed;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/** Buffers of an animated image's frame decoder; its arrays go back to the pools in buffers. */
public class FrameDecoder {
    public BufferPool buffers;
    public Object currentFrame;
    public Object parser;
    public Bitmap lastBitmap;
    public ByteBuffer buffer;
    public byte[] block;
    public byte[] pixelBuffer;
    public int[] pixels;
}
