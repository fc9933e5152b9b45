/*
 * Decodes the first video track of a media file into images, one frame per call. The constructor
 * finds the track, records its size, rotation and color details, and starts a MediaCodec for it.
 * decodeFrames feeds samples, drains output to a callback, and keeps the end-of-input and
 * end-of-output state between calls. Callers repeat decodeFrames until it returns false, then
 * close.
 */
package unnamed;

import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

import kotlin.jvm.functions.Function1;

public final class VideoFrameReader implements AutoCloseable
{
    public final YuvParams colorSpace;
    public final MediaCodec codec;
    public final boolean fullRange;
    public final int height;
    public boolean inputEof;
    public boolean outputEof;
    public final int rotation;
    public final int width;
    public final MediaExtractor extractor;
    public final MediaCodec.BufferInfo bufferInfo;

    public VideoFrameReader(final String s) {
        this.extractor = new MediaExtractor();
        this.bufferInfo = new MediaCodec.BufferInfo();
        try {
            final MediaExtractor extractor = this.extractor;
            extractor.setDataSource(s);
            final int trackCount = extractor.getTrackCount();
            int trackIndex = -1;
            MediaFormat mediaFormat = null;
            for (int i = 0; i < trackCount; ++i) {
                final MediaFormat trackFormat = extractor.getTrackFormat(i);
                trackFormat.getClass();
                final String string = trackFormat.getString("mime");
                if (string != null && string.startsWith("video/")) {
                    trackIndex = i;
                    mediaFormat = trackFormat;
                    break;
                }
            }
            if (trackIndex < 0 || mediaFormat == null) {
                CueFunctions.fail("no video track in ".concat(s));
                throw null;
            }
            this.width = mediaFormat.getInteger("width");
            this.height = mediaFormat.getInteger("height");
            if (this.width <= 0 || this.height <= 0) {
                ExceptionThrower.throwIllegalArgument("video track has no size");
                throw null;
            }
            // Normalizes to the range 0 to 359, even for negative values. For example, -90 gives
            // (360 + -90) % 360 = 270, and 450 gives (360 + 90) % 360 = 90.
            this.rotation = (mediaFormat.containsKey("rotation-degrees") ? (360 + mediaFormat.getInteger("rotation-degrees") % 360) % 360 : 0);
            final Integer n = mediaFormat.containsKey("color-range") ? mediaFormat.getInteger("color-range") : null;
            // fullRange is true only when color-range is present and equals 1.
            this.fullRange = n != null && n == 1;
            final Integer n2 = mediaFormat.containsKey("color-standard") ? mediaFormat.getInteger("color-standard") : null;
            final int width = this.width;
            this.colorSpace = ColorResolver.resolve(n2, n, width, this.height);
            // The decoder is given rotation 0 and a fixed color-format value. The track's real
            // rotation stays in the rotation field.
            mediaFormat.setInteger("rotation-degrees", 0);
            mediaFormat.setInteger("color-format", 2135033992);
            extractor.selectTrack(trackIndex);
            this.codec = CodecFactory.createCodec(mediaFormat, null);
            this.codec.start();
        }
        catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * Returns true as soon as one frame has gone to the callback. Returns false once end of stream
     * is reached on output with no further frame. A static cancelled flag is checked on every
     * pass.
     */
    public final boolean decodeFrames(final Function1 function1) {
        while (!outputEof) {
            if (AtlasBuilder.cancelled) {
                throw new CancelledException();
            }
            if (!inputEof) {
                // Each pass queues at most one input buffer and waits up to 10000 microseconds. A
                // negative index means no buffer is free yet.
                final int dequeueInputBuffer = codec.dequeueInputBuffer(10000L);
                if (dequeueInputBuffer >= 0) {
                    final ByteBuffer inputBuffer = codec.getInputBuffer(dequeueInputBuffer);
                    inputBuffer.getClass();
                    final int sampleData = extractor.readSampleData(inputBuffer, 0);
                    final MediaCodec codec = this.codec;
                    if (sampleData < 0) {
                        // With no samples left, queues an empty buffer flagged end of stream (4)
                        // and stops feeding. The decoder later reports that flag on its output.
                        codec.queueInputBuffer(dequeueInputBuffer, 0, 0, 0L, 4);
                        inputEof = true;
                    }
                    else {
                        codec.queueInputBuffer(dequeueInputBuffer, 0, sampleData, extractor.getSampleTime(), 0);
                        extractor.advance();
                    }
                }
            }
            final int dequeueOutputBuffer = this.codec.dequeueOutputBuffer(bufferInfo, 10000L);
            // Negative results, such as a timeout or a format change, hold no buffer to release,
            // so the loop tries again.
            if (dequeueOutputBuffer < 0) {
                continue;
            }
            boolean b = false;
            Image outputImage;
            // Empty buffers are released without calling the callback. The image is closed before
            // its buffer is released.
            if (bufferInfo.size > 0 && (outputImage = codec.getOutputImage(dequeueOutputBuffer)) != null) {
                try {
                    function1.invoke(outputImage);
                } finally {
                    outputImage.close();
                }
                b = true;
            }
            codec.releaseOutputBuffer(dequeueOutputBuffer, false);
            if ((bufferInfo.flags & 0x4) != 0x0) {
                outputEof = true;
            }
            if (b) {
                return true;
            }
            continue;
        }
        return false;
    }

    @Override
    public final void close() {
        final MediaCodec codec = this.codec;
        // stop may throw in some codec states. The error is ignored so that both release calls
        // still run.
        try {
            codec.stop();
        }
        catch (Throwable t) {}
        codec.release();
        extractor.release();
    }

    // Rethrows any throwable, checked or not, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates. The RuntimeException
        // return type lets callers write throw rethrow(t).
        throw (T) thrown;
    }
}
