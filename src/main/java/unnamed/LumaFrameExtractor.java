/*
 * Turns the first video track of a media file into one raw file of small grayscale frames.
 * extractFrames picks the track and works out the output size, frame step and clip end. It then
 * configures a MediaCodec decoder and runs a loop that feeds samples, pulls decoded images and
 * hands every frameStep-th in-clip image to writeGrayFrame. writeGrayFrame box-filters plane 0
 * into a reused row buffer and appends the rows. Frames are stored back to back with no header, so
 * a reader needs the width and height from the returned FrameReaderResult.
 */
package unnamed;

import android.content.Context;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * All state is static: cancelRequested is shared, so it stops whichever extraction is running, and
 * starting a new extraction clears a cancel that was aimed at an earlier one.
 */
public abstract class LumaFrameExtractor {

    /** Set to stop a running extraction; cleared when a new one starts. */
    public static volatile boolean cancelRequested;

    /**
     * Decode the first video track of [srcPath], downscale every frameStep-th
     * frame inside the clip window to 8-bit grayscale and write the frames back
     * to back into [outputPath]. Returns the frame width/height, how many frames
     * were written, the measured frame rate and the track rotation.
     */
    public static FrameReaderResult extractFrames(Context context, String srcPath, String outputPath, int targetH, int maxFrames, long startUs, long windowUs, ProgressCallback progress) {
        // The inner try releases the stream, codec and extractor on failure and rethrows; the
        // success path releases them after it, and the outer catch only rethrows whatever escapes.
        try {
            cancelRequested = false;
            MediaExtractor extractor = new MediaExtractor();
            // codec and out stay null until they are created, so the failure cleanup closes only
            // what was actually opened.
            MediaCodec codec = null;
            BufferedOutputStream out = null;
            FrameReaderResult result;
            try {
                // srcPath goes through Uri.parse before the extractor opens it; a failure here
                // leaves only the extractor to release.
                extractor.setDataSource(context, Uri.parse(srcPath), null);

                // Select the first video/* track. Fail fast if none matches.
                int trackIndex = -1;
                MediaFormat format = null;
                int trackCount = extractor.getTrackCount();
                for (int i = 0; i < trackCount; i++) {
                    MediaFormat mediaFormat = extractor.getTrackFormat(i);
                    String mime = mediaFormat.getString("mime");
                    if (mime != null && mime.startsWith("video/")) {
                        trackIndex = i;
                        format = mediaFormat;
                        break;
                    }
                }
                if (trackIndex < 0 || format == null) {
                    String pathString = "no video track in " + srcPath;
                    throw new IllegalStateException(pathString);
                }

                // These dimensions set the aspect ratio of the output frames; a zero or negative
                // value stops the extraction before any decoder exists.
                int srcW = format.getInteger("width");
                int srcH = format.getInteger("height");
                if (srcW <= 0 || srcH <= 0) {
                    throw new IllegalStateException("video track has no size");
                }

                // Record the container's rotation hint for the result and clear
                // it on the format handed to the decoder.
                int rotationDegrees;
                if (format.containsKey("rotation-degrees")) {
                    int rotation = format.getInteger("rotation-degrees");
                    // Folds any stored angle into 0..359, so -90 becomes 270 and 450 becomes 90.
                    rotationDegrees = (rotation % 360 + 360) % 360;
                } else {
                    rotationDegrees = 0;
                }
                // The angle is kept only in rotationDegrees, which goes into the result; the
                // frames are written unrotated.
                format.setInteger("rotation-degrees", 0);

                // Height is at least 16 and rounded down to even. Width keeps the source aspect
                // ratio, is at least 16 and is even. For a 1920x1080 source with targetH 101: outH
                // 100, 100*1920/1080 = 177, so outW is 176.
                int effectiveTargetH = targetH < 16 ? 16 : targetH;
                int outH = (effectiveTargetH / 2) * 2;
                // The product is taken as a long, so outH times srcW cannot overflow int even for
                // very wide sources.
                int outW = (int) (((long) outH) * srcW / srcH);
                if (!(outW >= 16)) outW = 16;
                // Rounding down after the floor of 16 keeps outW at 16 or more, because 16 is
                // itself even.
                outW = (outW / 2) * 2;

                // 0 means the container gave no duration; it then feeds the end and span logic
                // below as unknown.
                long captureDurationUs = 0L;
                if (format.containsKey("durationUs")) {
                    captureDurationUs = format.getLong("durationUs");
                }

                // With no window the end is the track duration. An end of 0 (unknown duration)
                // means no end limit in the input and output checks below.
                long endUs = windowUs > 0L ? startUs + windowUs : captureDurationUs;

                double frameRate = 30.0;
                if (format.containsKey("frame-rate")) {
                    // The nominal rate only sizes frameStep and the progress estimate; the rate in
                    // the result is measured from timestamps when it can be.
                    frameRate = format.getInteger("frame-rate");
                }

                // An empty or inverted window falls back to the whole duration. For example, a 10
                // s span at 30 fps gives 300 frames. A zero span counts as 1 µs and ends up as 1
                // frame.
                long decodeSpanUs = endUs > startUs ? endUs - startUs : captureDurationUs;
                int sampleFrameCount = (int) ((decodeSpanUs < 1L ? 1L : decodeSpanUs) * frameRate / 1e6);
                if (!(sampleFrameCount >= 1)) sampleFrameCount = 1;

                // Sample every frameStep-th frame so that about maxFrames frames are kept.
                int frameStep = (sampleFrameCount + maxFrames - 1) / (maxFrames < 1 ? 1 : maxFrames);
                // The floor matters only when maxFrames is negative, for example sampleFrameCount
                // 1 with maxFrames -5 gives -5 / 1 = -5, which becomes 1.
                if (!(frameStep >= 1)) frameStep = 1;

                format.setInteger("color-format", 2135033992);
                // Asks the decoder to run as fast as it can rather than at playback speed.
                format.setInteger("operating-rate", Short.MAX_VALUE);
                format.setInteger("priority", 1);
                // The track must be selected before readSampleData and seekTo act on its samples.
                extractor.selectTrack(trackIndex);

                // Seek to the clip start.
                if (startUs > 0L) {
                    // Seek mode 0 lands on the sync sample at or before startUs, so some frames
                    // before the start are decoded; the inClip check below discards them.
                    extractor.seekTo(startUs, 0);
                }

                // The decoder is created only after the format edits above, so it is configured
                // with the changed keys.
                codec = CodecFactory.createCodec(format, null);
                codec.start();

                // Parent directories are created first, so FileOutputStream can open a file inside
                // a folder that does not exist yet.
                File parentFile = new File(outputPath).getParentFile();
                if (parentFile != null) {
                    parentFile.mkdirs();
                }
                // The output buffer holds four frames of outW*outH bytes.
                out = new BufferedOutputStream(io.sentry.instrumentation.file.SentryFileOutputStream.Factory.create(new FileOutputStream(outputPath), outputPath), outW * outH * 4);

                // One row buffer is reused for every row of every frame, so writeGrayFrame
                // allocates nothing per frame.
                byte[] rowBuf = new byte[outW];
                MediaCodec.BufferInfo outputBufferInfo = new MediaCodec.BufferInfo();
                // Ceiling of sampleFrameCount/frameStep, used only as the progress denominator.
                int estimatedFrames = (sampleFrameCount + frameStep - 1) / frameStep;
                // -1 marks that no frame has been written yet; both values are used only for the
                // measured rate.
                long lastPtsUs = -1L;
                long firstPtsUs = -1L;
                int framesWritten = 0;
                int index = 0;
                // The loop is driven by output, not input: after the end-of-stream input buffer is
                // queued, it keeps draining decoded frames until the decoder flags the end.
                boolean outputRunning = true;
                boolean inputEnded = false;

                while (outputRunning) {
                    // Cancellation is seen once per pass. Each pass can block up to 10 ms for
                    // input and 10 ms for output.
                    if (cancelRequested) throw new CancelledException();

                    if (!inputEnded) {
                        // A negative index means no input buffer freed up in time; the pass goes
                        // on to the output side without feeding a sample.
                        int inputBufferIdx = codec.dequeueInputBuffer(10000L);
                        if (inputBufferIdx >= 0) {
                            ByteBuffer inputBuffer = codec.getInputBuffer(inputBufferIdx);
                            int inputBufferSize = extractor.readSampleData(inputBuffer, 0);

                            boolean inputBufferAtEnd = false;
                            // Stops feeding samples once their time passes endUs. A negative size
                            // means the extractor has no more samples.
                            if (inputBufferSize >= 0 && endUs > 0L) {
                                // getSampleTime still gives the time of the sample just read,
                                // because advance has not been called yet.
                                inputBufferAtEnd = extractor.getSampleTime() > endUs;
                            }
                            if (inputBufferSize >= 0 && !inputBufferAtEnd) {
                                codec.queueInputBuffer(inputBufferIdx, 0, inputBufferSize, extractor.getSampleTime(), 0);
                                // Moves the extractor to the next sample only after the current
                                // one has been queued.
                                extractor.advance();
                            } else {
                                // An empty final buffer. After it no more input is queued, and the
                                // loop waits for the decoder to drain.
                                codec.queueInputBuffer(inputBufferIdx, 0, 0, 0L, 4);
                                inputEnded = true;
                            }
                        }
                    }

                    int outputBufferIdx = codec.dequeueOutputBuffer(outputBufferInfo, 10000L);
                    // No buffer was dequeued (timeout or a status value), so there is nothing to
                    // release.
                    if (outputBufferIdx < 0) {
                        continue;
                    }
                    long outputPtsUs = outputBufferInfo.presentationTimeUs;
                    // A frame exactly at startUs or exactly at endUs counts as inside the clip.
                    boolean inClip = outputPtsUs >= startUs && (endUs <= 0L || outputPtsUs <= endUs);
                    if (outputBufferInfo.size > 0 && inClip) {
                        // index counts only non-empty in-clip frames, so sampling starts at the
                        // first in-clip frame. A null image still advances it.
                        boolean shouldDecode = index % frameStep == 0;
                        if (shouldDecode) {
                            Image image = codec.getOutputImage(outputBufferIdx);
                            // A null image is not written, so framesWritten, progress and
                            // lastPtsUs stay as they were for that frame.
                            if (image != null) {
                                try {
                                    writeGrayFrame(image, outW, outH, rowBuf, out);
                                    if (firstPtsUs < 0L) {
                                        firstPtsUs = outputPtsUs;
                                    }
                                    framesWritten++;
                                    if (estimatedFrames > 0) {
                                        // For example, 50 written of 100 estimated reports 0.5;
                                        // the estimate can fall short of the frames actually
                                        // written, hence the cap at 1.0.
                                        double fraction = (double) framesWritten / estimatedFrames;
                                        if (fraction > 1.0) {
                                            fraction = 1.0;
                                        }
                                        progress.invoke(fraction);
                                    }
                                } finally {
                                    // The image is closed before its buffer is released below.
                                    image.close();
                                }
                                // Set on every written frame, so after the loop it holds the
                                // timestamp of the last one.
                                lastPtsUs = outputPtsUs;
                            }
                        }
                        index++;
                    }
                    // Every dequeued buffer is released, including skipped and out-of-clip ones.
                    codec.releaseOutputBuffer(outputBufferIdx, false);
                    boolean endOfStream = (outputBufferInfo.flags & 4) != 0;
                    // Stops after maxFrames frames or at decoder end of stream. With maxFrames 0
                    // the loop ends after the first output buffer.
                    outputRunning = framesWritten < maxFrames && !endOfStream;
                }

                // Pushes the buffered frames into the file before the result is built and the
                // stream is closed below.
                out.flush();
                // Rate from timestamps: 11 frames from 0 to 1,000,000 µs gives 10 fps. With fewer
                // than two distinct timestamps it is the nominal rate divided by frameStep.
                double measuredFrameRate = framesWritten > 1 && lastPtsUs > firstPtsUs
                        ? (framesWritten - 1) * 1e6 / (lastPtsUs - firstPtsUs) : frameRate / frameStep;
                // The width and height reported are the output frame size, not the source size.
                result = new FrameReaderResult(outW, outH, framesWritten, measuredFrameRate, rotationDegrees);
            } catch (Throwable th) {
                // Each resource is released only if it was created, then the original throwable is
                // rethrown.
                if (out != null) {
                    out.close();
                }
                if (codec != null) {
                    try {
                        codec.stop();
                    } catch (Throwable ignored) {
                        // stop() failures are ignored; the codec is released regardless
                    }
                    codec.release();
                }
                extractor.release();
                throw th;
            }
            // On success the resources are released outside the inner try, so an exception from
            // these calls goes straight to the outer catch and rethrow.
            out.close();
            try {
                codec.stop();
            } catch (Throwable ignored) {
                // stop() failures are ignored; the codec is released regardless
            }
            codec.release();
            extractor.release();
            return result;
        } catch (Throwable th) {
            // Checked exceptions such as IOException pass through without being declared.
            throw rethrowUnchecked(th);
        }
    }

    /**
     * Box-filter the luma plane of [image] down to dstW x dstH (4x4 samples per
     * output pixel) and write it to [out] one row at a time.
     */
    public static void writeGrayFrame(Image image, int dstW, int dstH, byte[] rowBuf, BufferedOutputStream out) throws IOException {
        // Only plane 0 is read, one byte per sample.
        Image.Plane plane = image.getPlanes()[0];
        ByteBuffer buf = plane.getBuffer();
        // The row and pixel strides turn a column and row into a byte offset, so padded rows and
        // interleaved planes are read correctly.
        int rowStride = plane.getRowStride();
        int pixelStride = plane.getPixelStride();
        // The source size is taken from the decoded image itself, not from the track format.
        int srcWidth = image.getWidth();
        int srcHeight = image.getHeight();
        for (int y = 0; y < dstH; y++) {
            // Each output pixel covers source rows [y0, y1), at least one row. With srcHeight 1080
            // and dstH 100, row 0 covers 0..10.
            int y0 = (int) ((long) y * srcHeight / dstH);
            int y1 = (int) ((long) (y + 1) * srcHeight / dstH);
            if (!(y1 >= y0 + 1)) y1 = y0 + 1;
            for (int x = 0; x < dstW; x++) {
                // Same mapping across the width: with srcWidth 1920 and dstW 176, x 1 covers
                // columns [10, 21), because 1920 / 176 rounds down to 10 and 3840 / 176 to 21.
                int x0 = (int) ((long) x * srcWidth / dstW);
                int x1 = (int) ((long) (x + 1) * srcWidth / dstW);
                if (!(x1 >= x0 + 1)) x1 = x0 + 1;
                int sum = 0;
                int n = 0;
                // For a span of 10 rows starting at y0 0, the four sample rows are 0, 2, 5 and 7,
                // because 10 times 1, 2 and 3 over 4 truncates to 2, 5 and 7.
                for (int sy = 0; sy < 4; sy++) {
                    // Four evenly spaced samples per axis, so n is always 16. Spans shorter than 4
                    // repeat samples, and the clamp keeps indices inside the image.
                    int syF = MathUtil.clamp((y1 - y0) * sy / 4 + y0, 0, srcHeight - 1);
                    for (int sx = 0; sx < 4; sx++) {
                        int sxF = MathUtil.clamp((x1 - x0) * sx / 4 + x0, 0, srcWidth - 1);
                        int off = sxF * pixelStride + syF * rowStride;
                        // Absolute get: the buffer's position is neither used nor changed.
                        sum += buf.get(off) & 0xff;
                        n++;
                    }
                }
                // Integer division truncates the average; the largest value is 255 × 16 / 16 =
                // 255. Values above 127 turn negative as a Java byte but keep their unsigned bit
                // pattern in the file.
                rowBuf[x] = (byte) (sum / n);
            }
            // rowBuf must hold at least dstW bytes.
            out.write(rowBuf, 0, dstW);
        }
    }

    /** Rethrows [thrown] without declaring checked exceptions. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast is erased, so the throwable is thrown as it is; the RuntimeException return
        // type only lets callers write throw rethrowUnchecked(...).
        throw (T) thrown;
    }
}
