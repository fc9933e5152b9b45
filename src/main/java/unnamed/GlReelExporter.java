/*
 * Drives a GPU render into a hardware encoder frame by frame. If a pass fails or writes too
 * little, it repeats the whole pass with other encoders. runExport puts an EGL window surface on
 * the encoder's input, draws each frame at its timestamp, drains the encoder and then runs its
 * cleanups. exportWithFallback calls it first with no codec name and then once per candidate, and
 * uses each PassResult or exception to decide whether to stop, wait or give up. The cancelled flag
 * is read between frames and during waits, so setting it ends the export with
 * ExportCancelledException.
 */
package unnamed;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONException;

/**
 * Renders a reel on the GPU and encodes it to a video file. When the platform's default encoder
 * fails or writes too few frames, the export is retried with the other H.264 encoders that can
 * take the reel's size.
 */
public final class GlReelExporter {

    /** Set from any thread to stop an export between frames. */
    public volatile boolean cancelled;
    public final Context context;

    public GlReelExporter(Context context) {
        this.context = context;
    }

    /**
     * Builds a one-line entry for the list of tried encoders. A start failure gives its own
     * message, or a fixed text when it has none. Any other error gives its simple class name and
     * message, for example "IllegalStateException: x", plus the codec's diagnostic info in
     * parentheses when it is a CodecException whose info can be read.
     */
    public static String describeError(Throwable e) {
        if (e instanceof EncoderStartException) {
            String message = e.getMessage();
            return message == null ? "an encoder would not start" : message;
        }
        String diagnostic = null;
        if (e instanceof MediaCodec.CodecException) {
            Object result;
            // If reading the diagnostic info itself throws, diagnostic stays null and the original
            // error is still described.
            try {
                result = ((MediaCodec.CodecException) e).getDiagnosticInfo();
            } catch (Throwable t) {
                result = new Result.Failure(t);
            }
            if (!(result instanceof Result.Failure)) {
                diagnostic = (String) result;
            }
        }
        return e.getClass().getSimpleName() + ": " + e.getMessage()
                + (diagnostic != null ? " (" + diagnostic + ")" : "");
    }

    /**
     * Runs one full encoding pass with the named codec, or with the default encoder when codec is
     * null, and returns the frames submitted and the frames the encoder wrote. Each resource's
     * cleanup is queued right after that resource is created, so a failure partway through still
     * tears down whatever already exists.
     */
    public final PassResult runExport(ReelTimeline timeline, String outputPath, ProgressCallback onProgress,
            String codec) throws IOException, JSONException, ExportCancelledException {
        // Cleanups are pushed to the front, so they run in reverse order of creation; each runs even if
        // an earlier one fails.
        java.util.ArrayDeque cleanups = new java.util.ArrayDeque();
        try {
            TaggedHolder surface = new TaggedHolder(1);
            cleanups.addFirst(new DispatchingTask(3, surface));
            VideoEncoder encoder = new VideoEncoder(timeline.width, timeline.height, timeline.fps,
                    timeline.bitrate, outputPath, codec);
            cleanups.addFirst(new DispatchingTask(4, encoder));
            EGLSurface windowSurface = surface.createWindowSurface(encoder.inputSurface);
            cleanups.addFirst(new TaskRunner(0, surface, windowSurface));
            // GL drawing goes to the surface that is current, so this comes before the renderer is
            // built and draws.
            surface.makeCurrent(windowSurface);

            TileRenderer renderer = new TileRenderer(context, timeline, false, timeline.loadFromCaptionDir(), false);
            cleanups.addFirst(new TileRendererTask(renderer, 1));

            // Integer division: at 30 fps a frame lasts 33333 us, so timestamps fall slightly
            // short of exact multiples of 1/30 s.
            long frameTimeUs = 1000000L / timeline.fps;
            // A total length set on the timeline takes precedence over the length computed from
            // its content.
            Long totalOverride = timeline.totalUsOverride;
            long totalUs;
            if (totalOverride != null) {
                totalUs = totalOverride;
            } else {
                totalUs = timeline.getTotalUs();
            }
            int lastPercent = -1;
            int frame = 0;
            long presentationUs = 0L;
            // Frames are drawn at 0, frameTimeUs, 2*frameTimeUs and so on while below totalUs;
            // with a totalUs of 0 or less no frame is drawn and the encoder only gets end of
            // stream.
            while (presentationUs < totalUs) {
                if (cancelled) {
                    throw new ExportCancelledException();
                }
                renderer.drawFrame(presentationUs);
                // EGL takes the presentation time in nanoseconds, hence the factor of 1000 on the
                // microsecond timestamp.
                EGLExt.eglPresentationTimeANDROID((EGLDisplay) surface.primary, windowSurface, presentationUs * 1000L);
                EGL14.eglSwapBuffers((EGLDisplay) surface.primary, windowSurface);
                // Takes whatever output the encoder already has after each frame, without waiting
                // for end of stream.
                encoder.drainEncoder(false);
                frame++;
                presentationUs += frameTimeUs;
                if (totalUs > 0L) {
                    // Progress is reported only when the whole percentage changes. For example,
                    // with totalUs 10000000 and presentationUs 2500000 the percent is 25 and 0.25
                    // is passed on; a last frame that overshoots is capped at 1.0.
                    int percent = (int) (100L * presentationUs / totalUs);
                    if (percent != lastPercent) {
                        float progress = (float) presentationUs / totalUs;
                        if (progress > 1.0F) {
                            progress = 1.0F;
                        }
                        onProgress.invoke(progress);
                        lastPercent = percent;
                    }
                }
            }
            // End of input is signalled and then drained with true, so the final frames are
            // written before the counts are read.
            encoder.codec.signalEndOfInputStream();
            encoder.drainEncoder(true);
            return new PassResult(encoder.codecName, frame, encoder.writtenFrames);
        } finally {
            // Cleanups run whether the pass returned or threw. Their own failures are caught and
            // dropped, so later cleanups still run and any original exception still propagates.
            for (Function0 cleanup : (Iterable<Function0>) cleanups) {
                try {
                    cleanup.invoke();
                } catch (Throwable e) {
                    new Result.Failure(e);
                }
            }
        }
    }

    /**
     * Tries the default encoder and then each usable H.264 encoder in CandidateComparator order.
     * It stops at the first pass that writes at least one frame and at least half of those
     * submitted: 100 submitted and 50 written passes, while 49 written fails. Cancellation is
     * rethrown at once. If every attempt fails, it throws TransientExportException when every
     * attempt threw a transient error, and otherwise an IllegalStateException listing each attempt
     * and each encoder found.
     */
    public final void exportWithFallback(ReelTimeline timeline, String outputPath, ProgressCallback onProgress) {
        try {
            ArrayList<String> tried = new ArrayList<>();
            Throwable lastError = null;
            String failedCodec;
            boolean transientFailure;
            boolean backOff;
            // The platform's default encoder goes first.
            try {
                PassResult pass = runExport(timeline, outputPath, onProgress, null);
                int written = pass.written;
                if (written > 0 && written >= pass.submitted / 2) {
                    return;
                }
                // The codec that produced too few frames is remembered so it is left out of the
                // retries.
                failedCodec = pass.codec;
                tried.add(pass.codec + " " + pass.describe());
                io.sentry.android.core.SentryLogcatAdapter.w("GlReelExporter", "the default encoder " + pass.describe() + "; retrying");
                backOff = false;
                transientFailure = false;
            } catch (ExportCancelledException e) {
                throw e;
            } catch (Throwable e) {
                // A transient error makes the first retry wait. A non-transient start failure
                // names a codec to leave out, while a transient one leaves out nothing.
                transientFailure = TransientErrors.isTransient(e);
                if (!transientFailure && e instanceof EncoderStartException) {
                    failedCodec = ((EncoderStartException) e).codecName;
                } else {
                    failedCodec = null;
                }
                // Start failures are not kept as lastError, so they never count as the repeated
                // error that stops retries early.
                if (!(e instanceof EncoderStartException)) {
                    lastError = e;
                }
                tried.add(describeError(e));
                io.sentry.android.core.SentryLogcatAdapter.w("GlReelExporter", "the default encoder failed; retrying", e);
                backOff = transientFailure;
            }

            int width = timeline.width;
            int height = timeline.height;
            // Keeps every encoder that lists video/avc among its types, comparing in lower case so
            // letter case does not matter.
            MediaCodecInfo[] codecInfos = new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos();
            ArrayList<MediaCodecInfo> avcEncoders = new ArrayList<>();
            for (MediaCodecInfo info : codecInfos) {
                if (info.isEncoder()) {
                    String[] supportedTypes = info.getSupportedTypes();
                    ArrayList<String> types = new ArrayList<>(supportedTypes.length);
                    for (String type : supportedTypes) {
                        types.add(type.toLowerCase(Locale.ROOT));
                    }
                    if (types.contains("video/avc")) {
                        avcEncoders.add(info);
                    }
                }
            }
            ArrayList<EncoderCandidate> encoders = new ArrayList<>(avcEncoders.size());
            for (MediaCodecInfo info : avcEncoders) {
                // Each candidate records whether the encoder accepts the timeline's width and
                // height; all candidates, usable or not, appear in the final error message.
                encoders.add(new EncoderCandidate(info.getName(), info.isSoftwareOnly(), info.isAlias(),
                        EncoderCapabilities.supportsSize(info, width, height)));
            }
            // Only real (non-alias) encoders that take this size, except the one that just failed.
            ArrayList<EncoderCandidate> usable = new ArrayList<>();
            for (EncoderCandidate candidate : encoders) {
                if (candidate.supportsSize && !candidate.alias && !candidate.name.equals(failedCodec)) {
                    usable.add(candidate);
                }
            }
            // After sorting, the names are de-duplicated below, so a codec listed twice is tried
            // once.
            Iterable<EncoderCandidate> ordered = (Iterable<EncoderCandidate>) kotlin.collections.CollectionsKt.sortedWith(usable, new CandidateComparator(3));
            ArrayList<String> names = new ArrayList<>();
            for (EncoderCandidate candidate : ordered) {
                names.add(candidate.name);
            }

            for (String codec : kotlin.collections.CollectionsKt.distinct(names)) {
                // Saved before the attempt so that a failure can be compared with the error before
                // it.
                Throwable previousError = lastError;
                if (backOff) {
                    // Wait up to 800 ms before this attempt, stopping early when cancelled.
                    long deadline = System.nanoTime() + 800000000L;
                    while (!cancelled) {
                        // Sleeps in slices of at most 50 ms so cancellation is noticed quickly;
                        // for example, with 120 ms left it sleeps 50, 50 and then 20.
                        long remainingMs = (deadline - System.nanoTime()) / 1000000L;
                        if (remainingMs <= 0L) {
                            break;
                        }
                        Thread.sleep(Math.min(remainingMs, 50L));
                    }
                    if (cancelled) {
                        throw new ExportCancelledException();
                    }
                }
                Log.i("GlReelExporter", "re-encoding with " + codec);
                Throwable failure;
                try {
                    PassResult pass = runExport(timeline, outputPath, onProgress, codec);
                    int written = pass.written;
                    if (written > 0 && written >= pass.submitted / 2) {
                        return;
                    }
                    // A pass that ran but wrote too few frames is recorded and clears the wait and
                    // transient state, so the next attempt starts at once.
                    try {
                        tried.add(codec + ' ' + pass.describe());
                        backOff = false;
                        transientFailure = false;
                        continue;
                    } catch (Throwable e) {
                        failure = e;
                        transientFailure = false;
                    }
                } catch (ExportCancelledException e) {
                    throw e;
                } catch (Throwable e) {
                    failure = e;
                }
                // Only a transient failure makes the next attempt wait, and transientFailure stays
                // true only while every failure so far has been transient.
                backOff = TransientErrors.isTransient(failure);
                transientFailure = transientFailure && backOff;
                tried.add(describeError(failure));
                io.sentry.android.core.SentryLogcatAdapter.w("GlReelExporter", codec + " failed too", failure);
                boolean startFailure = failure instanceof EncoderStartException;
                // The same error twice in a row, not tied to a codec, will not go away with another encoder.
                if (!startFailure && !(failure instanceof MediaCodec.CodecException) && previousError != null
                        && failure.getClass().equals(previousError.getClass())
                        && java.util.Objects.equals(failure.getMessage(), previousError.getMessage())) {
                    throw failure;
                }
                // A start failure does not replace the error the next failure is compared with.
                lastError = startFailure ? previousError : failure;
            }
            // The message reads like "no encoder on this device can write 1920x1080 — attempts;
            // encoders: candidates", with both lists joined in full.
            String message = "no encoder on this device can write " + timeline.width + "x" + timeline.height + " \u2014 "
                    + kotlin.collections.CollectionsKt.joinToString(tried, "; ", "", "", -1, "...", null) + "; encoders: "
                    + kotlin.collections.CollectionsKt.joinToString(encoders, ", ", "", "", -1, "...", null);
            if (transientFailure) {
                throw new TransientExportException(message);
            }
            throw new IllegalStateException(message);
        } catch (Throwable thrown) {
            // Rethrows any exception unchanged, checked ones included, without declaring them;
            // both cancellation and the final failure leave this way.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Erased generics let a checked Throwable be thrown from a method that declares none; the
     * return type lets callers write throw sneakyThrow(e).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
