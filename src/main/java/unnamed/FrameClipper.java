/*
 * Runs a GPU reframing pass frame by frame. For each output frame it seeks the decoder, renders
 * the cropped, zoomed and offset source into a texture, blits that texture into the encoder's
 * input surface with a presentation time, and drains the encoder. clip clears its cancel flag and
 * calls render, which Stabilizer also uses with its own flag and a fixed margin. Each resource
 * joins a cleanup stack as it is made, and the finally block releases them whether the pass ends,
 * fails or is cancelled.
 */
package unnamed;

import android.content.Context;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Renders a reframed clip: each output frame shows a window of the source, placed by that frame's
 * row, scaled into width x height and encoded to H.264 (video only). Rows hold one entry per output
 * frame at rowsFps: the window centre's x and y offset from the frame centre (fractions of the
 * source width and height, positive right and down) and an optional zoom (1 or more). Output frame
 * i shows the source at trimStartSec + i / rowsFps * speed seconds. Without rows the clip runs
 * centred to the end of the source.
 */
public final class FrameClipper {
    /** Set to stop the running clip; cleared when a new one starts. */
    public static volatile boolean cancelled;

    private FrameClipper() {
    }

    public static String clip(Context context, String source, String output, List<float[]> rows, double rowsFps,
            double trimStartSec, double speed, int width, int height, ProgressCallback progress) {
        // The flag is cleared here, so a cancel set before this call is lost; being static, it is
        // shared by every clip.
        cancelled = false;
        render(context, source, output, rows, rowsFps, trimStartSec, speed, width, height, 0.0, false, progress);
        return output;
    }

    /**
     * The frame loop shared with {@link Stabilizer}. A width or height of 0 takes the source's
     * size; margin, when positive, is a fixed zoom kept for every frame instead of the cover crop.
     */
    static int render(Context context, String source, String output, List<float[]> rows, double rowsFps,
            double trimStartSec, double speed, int width, int height, double margin, boolean stabilizing,
            ProgressCallback progress) {
        if (rowsFps <= 0.0 || speed <= 0.0) throw new IllegalArgumentException("rowsFps and speed must be positive");
        long durationUs = durationUs(context, source);
        long trimUs = (long) (trimStartSec * 1e6);
        // The frame time is truncated to whole microseconds, so 30 fps gives 33333.
        long frameUs = (long) (1e6 / rowsFps);
        // Without rows, a 10 s source with a 2 s trim, speed 2 and 30 fps gives (10000000 -
        // 2000000) / 2 / 33333, which is 120 frames. A trim past the end gives no frames and ends
        // in the no-frame error below.
        int frames = rows.isEmpty() ? (int) ((durationUs - trimUs) / speed / frameUs) : rows.size();
        File parent = new File(output).getParentFile();
        if (parent != null) parent.mkdirs();
        // addFirst makes the finally block run the cleanups newest first, so each resource is
        // released before the ones it was made on.
        java.util.ArrayDeque<kotlin.jvm.functions.Function0> cleanups = new java.util.ArrayDeque<>();
        try {
            TaggedHolder egl = new TaggedHolder(1);
            cleanups.addFirst(new DispatchingTask(3, egl));
            // The decoder's size is known only once a context is current, so a pbuffer comes first.
            EGLSurface scratch = egl.createPbufferSurface(16, 16);
            cleanups.addFirst(new TaskRunner(0, egl, scratch));
            egl.makeCurrent(scratch);
            ClipDecoder decoder = new ClipDecoder(context, source);
            cleanups.addFirst(() -> { decoder.release(); return null; });
            // Masking with ~1 rounds down to an even size, so 1081 becomes 1080.
            int outW = (width > 0 ? width : decoder.width) & ~1;
            int outH = (height > 0 ? height : decoder.height) & ~1;
            // 29.97 rounds to 30, and a rate under 0.5 still gives 1.
            int fps = (int) Math.max(1, Math.round(rowsFps));
            VideoEncoder encoder = new VideoEncoder(outW, outH, fps,
                    (int) Math.max(1_000_000L, (long) outW * outH * fps / 7), output, null);
            cleanups.addFirst(new DispatchingTask(4, encoder));
            EGLSurface window = egl.createWindowSurface(encoder.inputSurface);
            cleanups.addFirst(new TaskRunner(0, egl, window));
            egl.makeCurrent(window);
            OesToTextureRenderer oes = new OesToTextureRenderer(outW, outH);
            cleanups.addFirst(() -> { oes.release(); return null; });
            TextureBlitter blitter = new TextureBlitter(false);
            cleanups.addFirst(() -> { blitter.release(); return null; });

            // The cover crop fits the target's aspect inside the source; a margin zooms instead.
            double sourceAspect = (double) decoder.width / decoder.height;
            double targetAspect = (double) outW / outH;
            // For example, a 1920x1080 source into a 1080x1920 output gives baseX about 0.316 and
            // baseY 1, which is the full height and about a third of the width. A margin of 1.25
            // gives 0.8 on both axes.
            double baseX = margin > 0.0 ? 1.0 / margin : Math.min(1.0, targetAspect / sourceAspect);
            double baseY = margin > 0.0 ? 1.0 / margin : Math.min(1.0, sourceAspect / targetAspect);
            int lastPercent = -1;
            for (int i = 0; i < frames; i++) {
                if (stabilizing ? Stabilizer.cancelled : cancelled) throw new CancelledException();
                // With a 33333 µs frame time and speed 2, frame 10 reads trimUs plus 666660 µs.
                long sourceUs = trimUs + (long) (i * frameUs * speed);
                // Rows that reach past the end of the source stop the loop early.
                if (sourceUs >= durationUs) break;
                decoder.seekTo(sourceUs);
                float[] row = rows.isEmpty() ? new float[0] : rows.get(i);
                double zoom = row.length > 2 && row[2] > 1f ? row[2] : 1.0;
                double scaleX = baseX / zoom;
                double scaleY = baseY / zoom;
                // The limit keeps the window inside the source: with scaleX 0.316, an x offset of
                // 0.5 becomes 0.342.
                double offsetX = row.length > 0 ? clampAbs(row[0], (1.0 - scaleX) / 2) : 0.0;
                double offsetY = row.length > 1 ? clampAbs(row[1], (1.0 - scaleY) / 2) : 0.0;
                oes.render(decoder, (float) scaleX, (float) scaleY, (float) offsetX, (float) offsetY);
                blitter.draw(oes.textures[0], outW, outH);
                // Output times count from 0 in nanoseconds and are evenly spaced whatever the trim
                // or speed, so frame 30 is 999990000.
                EGLExt.eglPresentationTimeANDROID((EGLDisplay) egl.primary, window, i * frameUs * 1000L);
                EGL14.eglSwapBuffers((EGLDisplay) egl.primary, window);
                encoder.drainEncoder(false);
                // Progress is sent only when the whole percent changes, so there are at most about
                // 100 updates however many frames there are.
                int percent = (int) (100L * (i + 1) / frames);
                if (percent != lastPercent) {
                    lastPercent = percent;
                    progress.invoke((i + 1) / (double) frames);
                }
            }
            // Signalling end of stream and then draining with true writes out the frames still
            // held in the encoder.
            encoder.codec.signalEndOfInputStream();
            encoder.drainEncoder(true);
            if (encoder.writtenFrames == 0) throw new IllegalStateException("no frame was written to " + output);
            return encoder.writtenFrames;
        } finally {
            for (kotlin.jvm.functions.Function0 cleanup : cleanups) {
                try {
                    cleanup.invoke();
                } catch (Throwable ignored) {
                    // A failed cleanup must not hide the others or the clip's own error.
                }
            }
        }
    }

    static double clampAbs(double value, double limit) {
        return Math.max(-limit, Math.min(limit, value));
    }

    /** The first video track's duration, read from the container. */
    static long durationUs(Context context, String source) {
        MediaExtractor extractor = new MediaExtractor();
        try {
            // A source containing "://" is read as a URI through the context; anything else is
            // read as a file path.
            if (source.contains("://")) extractor.setDataSource(context, Uri.parse(source), null);
            else extractor.setDataSource(source);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                // Video tracks without a duration are skipped, and only the first track that has
                // one counts.
                if (mime != null && mime.startsWith("video/") && format.containsKey(MediaFormat.KEY_DURATION)) {
                    return format.getLong(MediaFormat.KEY_DURATION);
                }
            }
            throw new IllegalArgumentException("no video track with a duration in " + source);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + source, e);
        } finally {
            // The extractor is released on every path, including those that throw.
            extractor.release();
        }
    }
}
