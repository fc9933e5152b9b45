package unnamed;

import android.graphics.Bitmap;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pulls a single frame out of a video with the platform's retriever and writes it to a JPEG.
 */
public abstract class VideoFrameExtractor {

    /** Longer-edge cap for extracted frames. */
    private static final int MAX_DIMENSION = 2160;

    /** How far past the target the sample walk may look, in microseconds. */
    private static final long KEYFRAME_WALK_BUDGET_US = 500_000L;

    /**
     * Scales the bitmap so its longer edge is at most {@link #MAX_DIMENSION}; the source is recycled
     * when a new bitmap is made.
     */
    public static Bitmap scaleDown(Bitmap src) {
        if (src == null) return null;
        int longEdge = Math.max(src.getWidth(), src.getHeight());
        // Bitmaps already within the cap are returned as the same object and are not recycled.
        if (longEdge <= MAX_DIMENSION) return src;
        double ratio = (double) MAX_DIMENSION / longEdge;
        // Each side is kept at least 2 px. Example: 3840x2160 gives ratio 0.5625, so 2160x1215.
        int newWidth = Math.max(2, (int) (src.getWidth() * ratio));
        int newHeight = Math.max(2, (int) (src.getHeight() * ratio));
        Bitmap scaled = Bitmap.createScaledBitmap(src, newWidth, newHeight, /* filter= */ true);
        // createScaledBitmap can return its input, so only a distinct result allows recycling the
        // source.
        if (scaled != src) src.recycle();
        return scaled;
    }

    /**
     * Crops to a normalized left/top/right/bottom rectangle; the source is recycled when a new
     * bitmap is made.
     */
    public static Bitmap cropToRegion(Bitmap src, float[] normRect) {
        // A missing or wrong-length rectangle leaves the bitmap as it is.
        if (normRect == null || normRect.length != 4) return src;

        // x and y stay inside the bitmap and right/bottom stay past them, so width and height are
        // at least 1. Example: {0.25, 0, 0.75, 1} on 1000x500 gives x=250, width 500.
        int x = MathUtil.clamp((int) (normRect[0] * src.getWidth()), 0, src.getWidth() - 1);
        int y = MathUtil.clamp((int) (normRect[1] * src.getHeight()), 0, src.getHeight() - 1);
        int right = MathUtil.clamp((int) (normRect[2] * src.getWidth()), x + 1, src.getWidth());
        int bottom = MathUtil.clamp((int) (normRect[3] * src.getHeight()), y + 1, src.getHeight());
        int width = right - x;
        int height = bottom - y;

        // A crop thinner than 2 px, or one covering the whole bitmap, returns the source without a
        // copy.
        if (width < 2 || height < 2
                || (x == 0 && y == 0 && width == src.getWidth() && height == src.getHeight())) {
            return src;
        }

        Bitmap cropped = Bitmap.createBitmap(src, x, y, width, height);
        if (cropped != src) src.recycle();
        return cropped;
    }

    public static FrameResult extractFrameToFile(
            String videoPath, String outputPath, long targetUs, float[] normRect
    ) throws IOException {
        // Negative targets are treated as the start of the video.
        long target = targetUs < 0L ? 0L : targetUs;

        // Settle on the latest video sample at or before the target, looking at most a short window
        // past it; if none is at or before it, use the earliest sample seen.
        MediaExtractor probe = new MediaExtractor();
        // Stays the target if the walk fails or no video track is found.
        long sample = target;
        try {
            probe.setDataSource(videoPath);
            int trackIndex = -1;
            for (int i = 0, n = probe.getTrackCount(); i < n; i++) {
                MediaFormat fmt = probe.getTrackFormat(i);
                String mime = fmt.getString(MediaFormat.KEY_MIME);
                if (mime != null && mime.startsWith("video/")) { trackIndex = i; break; }
            }
            if (trackIndex >= 0) {
                probe.selectTrack(trackIndex);
                // Starts from the sync sample before the target, so the walk sees every sample up
                // to it.
                probe.seekTo(target, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                long firstSample = -1L, prevSample = -1L;
                while (true) {
                    long st = probe.getSampleTime();
                    if (st < 0L) break;
                    // Tracks the earliest sample in case none lies at or before the target.
                    if (firstSample < 0L || st < firstSample) firstSample = st;
                    if (st <= target && st > prevSample) prevSample = st;
                    // Stops after the first sample more than 0.5 s past the target. Example:
                    // target 1,000,000 us stops after a sample above 1,500,000 us.
                    if (st > target + KEYFRAME_WALK_BUDGET_US) break;
                    if (!probe.advance()) break;
                }
                if (prevSample >= 0L) sample = prevSample;
                else if (firstSample >= 0L) sample = firstSample;
            }
        } catch (Throwable e) {
            // A failed walk is only logged, and extraction goes on with the target itself, because
            // sample is set only after the loop ends.
            io.sentry.android.core.SentryLogcatAdapter.w("ReelEngine", "frame walk failed for " + videoPath, e);
        } finally {
            // The extractor is released whether the walk succeeds or fails.
            probe.release();
        }

        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // Tries a frame decoded at reduced size first, then a full exact decode, then the
            // nearest sync frame.
            Bitmap frame = getScaledFrame(retriever, sample);
            if (frame == null) {
                frame = scaleDown(retriever.getFrameAtTime(sample,
                        MediaMetadataRetriever.OPTION_CLOSEST));
            }
            if (frame == null) {
                frame = scaleDown(retriever.getFrameAtTime(sample,
                        MediaMetadataRetriever.OPTION_CLOSEST_SYNC));
            }
            if (frame == null) {
                throw new IllegalStateException(
                        "no frame at " + sample + "us in " + videoPath);
            }
            frame = cropToRegion(frame, normRect);
            try {
                File outFile = new File(outputPath);
                File parent = outFile.getParentFile();
                if (parent != null) parent.mkdirs();
                FileOutputStream outputStream = io.sentry.instrumentation.file.SentryFileOutputStream.Factory.create(new FileOutputStream(outFile), outFile);
                try {
                    // Writes JPEG at quality 95.
                    if (!frame.compress(Bitmap.CompressFormat.JPEG, 95, outputStream)) {
                        throw new IOException("JPEG write failed for " + outputPath);
                    }
                } catch (Throwable e) {
                    CloseUtil.closeFinally(outputStream, e);
                    throw e;
                }
                outputStream.close();
            } finally {
                // The frame is recycled even when writing fails.
                frame.recycle();
            }
            // Reports the sample time actually used, which may differ from targetUs.
            return new FrameResult(sample, outputPath);
        } finally {
            retriever.release();
        }
    }

    /**
     * Ask the retriever for a frame already decoded to the size {@link #scaleDown} would produce.
     *
     * <p>Returns null if the video size is unknown, no frame comes back, or the returned frame's
     * aspect ratio differs from the expected one (the caller then falls back to a full decode).
     */
    public static Bitmap getScaledFrame(MediaMetadataRetriever retriever, long sample) {
        String widthText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        Integer parsedWidth;
        int sourceWidth = widthText != null && (parsedWidth = kotlin.text.StringsKt.toIntOrNull(widthText)) != null
                ? parsedWidth : 0;
        String heightText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        Integer parsedHeight;
        int sourceHeight = heightText != null && (parsedHeight = kotlin.text.StringsKt.toIntOrNull(heightText)) != null
                ? parsedHeight : 0;
        // Unknown, unparsable or non-positive dimensions return null so the caller does a full
        // decode.
        if (sourceWidth <= 0 || sourceHeight <= 0) {
            return null;
        }

        String rotationText = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        Integer parsedRotation;
        int rotation = rotationText != null && (parsedRotation = kotlin.text.StringsKt.toIntOrNull(rotationText)) != null
                ? parsedRotation : 0;
        // A rotation of 90 or 270 swaps width and height. Example: 3840x2160 at rotation 90
        // becomes 2160x3840 and is requested at 1215x2160.
        boolean portrait = rotation == 90 || rotation == 270;
        // Frame dimensions in display (post-rotation) orientation.
        int displayWidth = portrait ? sourceHeight : sourceWidth;
        int displayHeight = portrait ? sourceWidth : sourceHeight;
        double ratio = Math.max(displayWidth, displayHeight) > MAX_DIMENSION
                ? (double) MAX_DIMENSION / Math.max(displayWidth, displayHeight)
                : 1.0;
        int scaledWidth = Math.max(2, (int) (displayWidth * ratio));
        int scaledHeight = Math.max(2, (int) (displayHeight * ratio));

        Bitmap scaled = retriever.getScaledFrameAtTime(
                sample, MediaMetadataRetriever.OPTION_CLOSEST, scaledWidth, scaledHeight);
        if (scaled == null) return null;

        // Guard against a backend ignoring the requested size or baking rotation into the bitmap.
        double expectedAspect = (double) displayWidth / displayHeight;
        double actualAspect = (double) scaled.getWidth() / scaled.getHeight();
        // Allows 2% relative aspect drift. Example: a 2160x1215 bitmap for an expected 1215x2160
        // frame has aspect 1.78 against 0.5625 and is rejected.
        if (Math.abs(expectedAspect - actualAspect) / expectedAspect > 0.02) {
            io.sentry.android.core.SentryLogcatAdapter.w("ReelEngine", "scaled frame came back " + scaled.getWidth() + "x"
                    + scaled.getHeight() + " for a " + displayWidth + "x" + displayHeight
                    + " frame; falling back to a full decode");
            // The rejected bitmap is recycled here because the caller never receives it.
            scaled.recycle();
            return null;
        }
        return scaled;
    }
}
