/*
 * Checks whether the device can decode a video file at the file's own frame rate. probeVideo opens
 * the file with a MediaExtractor and takes the first video track. It builds a VideoInfo with
 * parseVideoInfo, ranks decoders with findDecoderCandidates and addCandidates, and times the
 * top-ranked decoder with runDecodeTest, which opens it through createDecoder. classifyDecodeStats
 * turns the timing into an ok flag and a reason; on a negative verdict pickResolution proposes a
 * smaller size and rate. runDecodeTest selects and later unselects the track on the shared
 * extractor, and probeVideo releases it.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import kotlin.collections.CollectionsKt;

public abstract class DecoderProbe {
    /**
     * Builds candidates in two passes over all decoders that are neither encoders nor aliases. The
     * first pass uses the track's own MIME type, profile and level. If CodecFactory.mimeTypeOf
     * yields a MIME type, a second pass uses that type, a retyped format, a fixed profile and no
     * level limit. A decoder can therefore appear once per pass, and the list is returned sorted
     * by CandidateComparator.
     */
    public static List findDecoderCandidates(MediaFormat format, VideoInfo video) {
        MediaCodecInfo[] all = new MediaCodecList(0).getCodecInfos();
        all.getClass();

        ArrayList decoders = new ArrayList();
        for (MediaCodecInfo info : all) {
            if (!info.isEncoder() && !info.isAlias()) {
                decoders.add(info);
            }
        }

        ArrayList candidates = new ArrayList();
        String declaredMime = video.mime;
        // -1 means the format declares no profile or level, and addCandidates then skips the
        // matching check.
        int declaredProfile = format.containsKey("profile") ? format.getInteger("profile") : -1;
        int declaredLevel = format.containsKey("level") ? format.getInteger("level") : -1;
        addCandidates(decoders, candidates, video, declaredMime, format, declaredProfile, declaredLevel);

        String sniffedMime = CodecFactory.mimeTypeOf(format);
        if (sniffedMime != null) {
            MediaFormat retyped = CodecFactory.retypedFormat(format, sniffedMime);
            // Only HEVC and AVC get a fixed profile; any other sniffed type is checked by size and
            // rate alone.
            int sniffedProfile = sniffedMime.equals("video/hevc") ? 2
                    : sniffedMime.equals("video/avc") ? 8 : -1;
            addCandidates(decoders, candidates, video, sniffedMime, retyped, sniffedProfile, -1);
        }

        return CollectionsKt.sortedWith(candidates, new CandidateComparator(6));
    }

    /**
     * Adds at most one candidate per decoder. At the first supported type that MimeMatcher
     * accepts, the decoder is recorded with a flag telling whether it handles the video's size,
     * rate and profile, and its remaining types are skipped. Decoders that fail the check are
     * still added with the flag false, so ranking is left to the comparator.
     */
    public static final void addCandidates(
            ArrayList decoders, ArrayList into, VideoInfo video,
            String mime, MediaFormat format, int profile, int level) {

        for (Object obj : decoders) {
            MediaCodecInfo info = (MediaCodecInfo) obj;
            String[] supportedTypes = info.getSupportedTypes();
            supportedTypes.getClass();
            for (String type : supportedTypes) {
                if (!MimeMatcher.matches(type, mime)) {
                    continue;
                }
                MediaCodecInfo.CodecCapabilities codec;
                try {
                    // Capabilities are requested for the wanted MIME type, not for the matched
                    // type string.
                    codec = info.getCapabilitiesForType(mime);
                } catch (Exception e) {
                    // If capabilities can't be read, the decoder is dropped from this pass rather
                    // than added as unsuitable.
                    break;
                }
                codec.getClass();
                boolean canSize = false;
                MediaCodecInfo.VideoCapabilities win = codec.getVideoCapabilities();
                if (win != null) {
                    double fps = video.frameRate;
                    int h = video.height;
                    int w = video.width;
                    // An unknown or zero frame rate is checked as 30 fps.
                    double fps2 = fps > 0.0d ? fps : 30.0d;
                    // Portrait sizes are also tried with width and height swapped.
                    boolean direct = win.areSizeAndRateSupported(w, h, fps2);
                    if (direct || (w < h && win.areSizeAndRateSupported(h, w, fps2))) {
                        canSize = true;
                        if (profile >= 0) {
                            canSize = false;
                            for (MediaCodecInfo.CodecProfileLevel pl : codec.profileLevels) {
                                // A level of -1 accepts any level of the profile; otherwise the
                                // decoder must list a level at least as high as the requested one.
                                if (pl.profile == profile && (level < 0 || pl.level >= level)) {
                                    canSize = true;
                                    break;
                                }
                            }
                        }
                    }
                }
                into.add(new CodecCandidate(info, format, canSize));
                break;
            }
        }
    }

    /**
     * Checks run in a fixed order. A busy decoder counts as a pass with a busy reason, then any
     * error fails, then zero frames fails. Fewer than four frames passes only when the stream
     * ended, since a short clip can't supply more. Otherwise the measured output rate must reach
     * the required rate.
     */
    public static ObjectPair classifyDecodeStats(DecodeStats stats, double fps) {
        int frames = stats.frameCount;
        boolean isBusy = stats.busy;
        String error = stats.error;
        if (isBusy) {
            return new ObjectPair(true, FormatUtil.concat("busy: ", error));
        }

        if (error != null) {
            return new ObjectPair(false, "decoder_error: ".concat(error));
        }
        if (frames == 0) {
            return new ObjectPair(false, "no_frames");
        }

        if (frames < 4) {
            return stats.endOfStream
                    ? new ObjectPair(true, "ok")
                    : new ObjectPair(false, FormatUtil.format(frames, "too_slow: ", " frames"));
        }

        boolean fpsKnown = fps > 0.0d;
        boolean noPtsSpan = stats.ptsSpanMicros <= 0;
        double finalFps;
        // The required rate is the declared one, else one derived from the presentation-time span,
        // else 30; for example 10 frames spanning 300,000 µs give 9 × 1,000,000 / 300,000 = 30
        // fps.
        if (fpsKnown || noPtsSpan) {
            finalFps = fps > 0.0d ? fps : 30.0d;
        } else {
            long ptsSpan = stats.ptsSpanMicros;
            finalFps = (frames - 1) * 1_000_000.0d / ptsSpan;
        }
        double required = finalFps;
        long elapsed = stats.elapsedNanos;
        // Clamping to 1 ns avoids division by zero when all frames came out within the same clock
        // reading.
        long nonZeroElapsed = elapsed >= 1 ? elapsed : 1L;
        // The rate is measured over frames minus one intervals: 30 frames in 500,000,000 ns give
        // 29 × 1e9 / 5e8 = 58 fps, which meets a 30 fps requirement.
        double rate = (frames - 1) * 1_000_000_000.0d / nonZeroElapsed;

        if (rate >= required) {
            return new ObjectPair(true, "ok");
        }

        Object[] args = new Object[]{Double.valueOf(rate), Double.valueOf(required)};
        // Locale.US keeps a dot as the decimal separator on any device locale.
        String msg = String.format(Locale.US, "too_slow: %.1f of %.1f fps", Arrays.copyOf(args, 2));
        return new ObjectPair(false, msg);
    }

    /**
     * First configures a decoder with a copy of the format that carries operating-rate and
     * priority hints. If configuring or starting fails, that codec is released and a new instance
     * of the same codec is configured with the unmodified format. If that also fails, the new
     * instance is released and its exception propagates. The caller owns the started codec and
     * must stop and release it.
     */
    public static MediaCodec createDecoder(CodecCandidate candidate, Surface surface) throws IOException {
        MediaFormat original = candidate.format;
        MediaFormat hinted = new MediaFormat(original);
        hinted.setInteger("operating-rate", 32767);
        hinted.setInteger("priority", 1);

        String name = candidate.codecInfo.getName();
        MediaCodec codec = MediaCodec.createByCodecName(name);
        codec.getClass();

        try {
            codec.configure(hinted, surface, null, 0);
            codec.start();
            return codec;
        } catch (Exception hintedError) {
            codec.release();
            MediaCodec fallback = MediaCodec.createByCodecName(candidate.codecInfo.getName());
            fallback.getClass();
            try {
                fallback.configure(original, surface, null, 0);
                fallback.start();
                return fallback;
            } catch (Exception finalError) {
                fallback.release();
                throw finalError;
            }
        }
    }

    /**
     * Returns ok with reason no_video when the file has no video track, and a failure with
     * no_decoder when there is no candidate. Otherwise it returns the verdict of a decode test run
     * with the first sorted candidate only. A resolution suggestion is computed only for failed
     * verdicts, and the extractor is released on every path, including exceptions.
     */
    public static ProbeResult probeVideo(String path) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(path);

            Integer track = null;
            Iterator tracks = MathUtil.until(0, extractor.getTrackCount()).iterator();
            while (tracks.hasNext()) {
                Object index = tracks.next();
                String mime = extractor.getTrackFormat(((Number) index).intValue()).getString("mime");
                if (mime != null && mime.startsWith("video/")) {
                    track = (Integer) index;
                    break;
                }
            }
            if (track == null) {
                return new ProbeResult(true, "no_video", null, null, null);
            }

            int trackIndex = track;
            MediaFormat format = extractor.getTrackFormat(trackIndex);
            format.getClass();
            // The file length lets parseVideoInfo estimate a bitrate that the format does not
            // declare.
            VideoInfo video = parseVideoInfo(format, new File(path).length());
            List candidates = findDecoderCandidates(format, video);
            CodecCandidate brand = (CodecCandidate) CollectionsKt.firstOrNull(candidates);
            if (brand == null) {
                return new ProbeResult(false, "no_decoder", null, video, pickResolution(video));
            }

            DecodeStats stats = runDecodeTest(extractor, trackIndex, brand, video);
            ObjectPair verdict = classifyDecodeStats(stats, video.frameRate);
            boolean ok = (Boolean) verdict.first;
            String reason = (String) verdict.second;

            String mime = video.mime;
            reason.getClass();
            // AV1 that decodes fast enough is still reported as a failure with editor_cannot_read,
            // so a smaller resolution is suggested for it.
            if (ok && reason.equals("ok") && mime.equalsIgnoreCase("video/av01")) {
                verdict = new ObjectPair(false, "editor_cannot_read: ".concat(mime));
            }

            boolean finalOk = (Boolean) verdict.first;
            String finalReason = (String) verdict.second;
            ResolutionChoice resolution = !finalOk ? pickResolution(video) : null;
            return new ProbeResult(finalOk, finalReason, brand.codecInfo.getName(), video, resolution);
        } finally {
            extractor.release();
        }
    }

    /**
     * Reads optional keys with defaults: rotation 0, duration 0, frame rate 0, and a bitrate
     * estimated from the file size. Bitrate and frame rate may be stored as integers or floats, so
     * a ClassCastException on the integer read falls back to a float read. MIME type, width and
     * height are read with no default.
     */
    public static VideoInfo parseVideoInfo(MediaFormat format, long fileSize) {
        String mime = format.getString("mime");
        mime.getClass();

        int rotation = 0;
        if (format.containsKey("rotation-degrees")) {
            // Normalizes any rotation to 0–359; for example -90 gives ((-90 % 360) + 360) % 360 =
            // 270.
            rotation = ((format.getInteger("rotation-degrees") % 360) + 360) % 360;
        }
        long durationUs = format.containsKey("durationUs") ? format.getLong("durationUs") : 0L;

        int bitrateBps = 0;
        if (format.containsKey("bitrate")) {
            try {
                bitrateBps = format.getInteger("bitrate");
            } catch (ClassCastException e) {
                bitrateBps = (int) format.getFloat("bitrate");
            }
        }
        if (bitrateBps <= 0) {
            if (durationUs > 0) {
                // The average bitrate comes from size and duration: 10,000,000 bytes over
                // 20,000,000 µs give 80,000,000,000,000 / 20,000,000 = 4,000,000 bps, and results
                // beyond int range are capped.
                long bitsPerSecond = fileSize * 8_000_000L / durationUs;
                bitrateBps = (int) (bitsPerSecond > 2147483647L ? Integer.MAX_VALUE : bitsPerSecond);
            } else {
                bitrateBps = 0;
            }
        }

        int colorTransfer = format.containsKey("color-transfer")
                ? format.getInteger("color-transfer") : 0;
        // A Dolby Vision MIME type, or a color-transfer value of 6 or 7, marks the video as HDR.
        boolean isHdr = mime.equals("video/dolby-vision")
                || colorTransfer == 7
                || colorTransfer == 6;

        int width = format.getInteger("width");
        int height = format.getInteger("height");
        double frameRate = 0.0d;
        if (format.containsKey("frame-rate")) {
            try {
                frameRate = format.getInteger("frame-rate");
            } catch (ClassCastException e) {
                frameRate = format.getFloat("frame-rate");
            }
        }

        return new VideoInfo(mime, width, height, rotation, frameRate, bitrateBps, isHdr, durationUs);
    }

    /**
     * Returns the first size and frame rate accepted by both constraint sets, or null if none is
     * accepted or the video has no positive dimension. Sizes come from the candidate sizes below
     * the video's longer side, and rates from the frame-rate options. Every rate is tried for one
     * size before the next size is tried.
     */
    public static ResolutionChoice pickResolution(VideoInfo video) {
        boolean portrait = video.height > video.width;
        boolean landscape = video.width > video.height;
        SizeConstraints reference = new SizeConstraints(false);
        SizeConstraints estimate = new SizeConstraints(true);
        int step = estimate.blockSize;

        if (video.maxDimension() <= 0) {
            return null;
        }

        Collection sizes = (Collection) CollectionUtil.withCapacity(Math.min(video.maxDimension(), 2160));
        ArrayList smallerSizes = new ArrayList();
        for (int i = 0; i < 4; i++) {
            int size = SizeTables.CANDIDATE_SIZES[i];
            // Only sizes strictly smaller than the longer side are offered, so the suggestion is a
            // downscale.
            if (size < video.maxDimension()) {
                smallerSizes.add(Integer.valueOf(size));
            }
        }

        List sizeChoice = CollectionsKt.toList(CollectionsKt.intersect(sizes, smallerSizes));
        List rateChoice = SizeTables.frameRateOptions(video.frameRate);

        for (Number sizeNum : (List<Number>) sizeChoice) {
            int size = sizeNum.intValue();
            int scaledLong = SizeTables.roundToBlock((double) size);
            // The short side keeps the aspect ratio: a 1920×1080 video at size 1280 gives 1080 ×
            // 1280 / 1920 = 720 before block rounding.
            int scaledShort = SizeTables.roundToBlock(
                    Math.min(video.width, video.height) * (double) size / video.maxDimension());

            for (Number rateNum : (List<Number>) rateChoice) {
                double fps = rateNum.doubleValue();
                int w = scaledShort;
                int h = scaledLong;
                boolean referenceOk = reference.isValid(w, h, fps);
                // The estimate set is consulted only when the reference set already accepts the
                // size and rate.
                boolean estimateOk = referenceOk && estimate.isValid(w, h, fps);

                if (referenceOk && estimateOk) {
                    // A 90 or 270 degree rotation swaps which side is displayed first. The long
                    // side therefore leads for upright landscape or rotated portrait video, and
                    // square video gets the short side first.
                    boolean upright = video.rotation % 180 == 0;
                    boolean longFirst = upright ? landscape : portrait;
                    ObjectPair wh = longFirst ? new ObjectPair(scaledLong, scaledShort)
                            : new ObjectPair(scaledShort, scaledLong);
                    return new ResolutionChoice(
                            ((Number) wh.first).intValue(),
                            ((Number) wh.second).intValue(),
                            fps,
                            SizeTables.describe(video, scaledShort, scaledLong, fps, step));
                }
            }
        }
        return null;
    }

    /**
     * Decodes from the start of the track onto an off-screen surface. It stops once it has about
     * one second of frames, when the stream ends, or after three seconds. It reports the frame
     * count and the wall-clock and presentation-time spans between the first and last output
     * frames. Exceptions are returned as stats carrying an error text instead of being thrown, and
     * codec error codes 1100 or 1101 mark the decoder as busy.
     */
    public static DecodeStats runDecodeTest(
            MediaExtractor extractor, int trackIndex, CodecCandidate candidate, VideoInfo video) {

        double declaredFps = video.frameRate;
        // The target is the rounded frame rate held within 15–60: 24 fps gives 24, 120 fps gives
        // 60, and an unknown rate gives 30.
        int targetFrames = MathUtil.clamp(
                (int) Math.round(declaredFps > 0.0d ? declaredFps : 30.0d),
                15, 60);

        extractor.selectTrack(trackIndex);
        extractor.seekTo(0L, 0);

        SurfaceTexture tex = new SurfaceTexture(false);
        Surface surf = new Surface(tex);
        MediaCodec codec = null;
        long firstOut = 0;
        long lastOut = 0;
        long firstPtsUs = 0;
        long lastPtsUs = 0;
        int frames = 0;
        boolean reachedEos = false;
        try {
            codec = createDecoder(candidate, surf);
            long deadline = System.nanoTime() + 3_000_000_000L;
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean sawEos = false;

            while (frames < targetFrames && System.nanoTime() < deadline) {

                if (!sawEos) {
                    // Input and output waits use 5 ms timeouts so each loop pass stays short and
                    // the deadline is rechecked often.
                    int in = codec.dequeueInputBuffer(5_000L);
                    if (in >= 0) {
                        ByteBuffer buf = codec.getInputBuffer(in);
                        buf.getClass();
                        int n = extractor.readSampleData(buf, 0);
                        if (n < 0) {
                            // When the samples run out, an empty input buffer with flag 4 is
                            // queued so the decoder drains and signals end of stream; sawEos stops
                            // further input.
                            codec.queueInputBuffer(in, 0, 0, 0L, 4);
                            sawEos = true;
                        } else {
                            codec.queueInputBuffer(in, 0, n, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }

                int out = codec.dequeueOutputBuffer(info, 5_000L);
                if (out < 0) {
                    // Negative results, such as timeouts or status notices, carry no frame, so the
                    // loop just tries again.
                    continue;
                }

                // Flag 4 marks the end of stream; an empty end-of-stream buffer is not a frame.
                boolean eosFlag = (info.flags & 4) != 0;
                if (!eosFlag || info.size > 0) {
                    long now = System.nanoTime();
                    // The first frame's times anchor both spans, so start-up latency before it is
                    // not counted.
                    if (frames == 0) {
                        firstPtsUs = info.presentationTimeUs;
                        firstOut = now;
                    }
                    lastPtsUs = info.presentationTimeUs;
                    lastOut = now;
                    frames++;
                }
                codec.releaseOutputBuffer(out, false);
                if (eosFlag) {
                    reachedEos = true;
                    break;
                }
            }

            long elapsed = lastOut - firstOut;
            long ptsSpan = lastPtsUs - firstPtsUs;
            return new DecodeStats(frames, elapsed, ptsSpan, reachedEos, null, false);
        } catch (Exception e) {
            MediaCodec.CodecException codecError;
            if (e instanceof MediaCodec.CodecException) {
                codecError = (MediaCodec.CodecException) e;
            } else {
                codecError = null;
            }
            String diagnostic = (codecError != null) ? codecError.getDiagnosticInfo() : null;
            String desc = e.getClass().getSimpleName() + ": " + e.getMessage();
            String joined = CollectionsKt.joinToString(
                    ArrayFormat.asList(new String[]{desc, diagnostic}), " ", "", "", -1, "...", null);
            long elapsed = lastOut - firstOut;
            long ptsSpan = lastPtsUs - firstPtsUs;
            boolean busy = codecError != null
                    && (codecError.getErrorCode() == 1100
                    || codecError.getErrorCode() == 1101);
            return new DecodeStats(frames, elapsed, ptsSpan, reachedEos, joined, busy);

        } finally {
            // Runs on success and on error, leaving the codec, surface and texture released and
            // the track unselected on the shared extractor.
            if (codec != null) {
                // Failures while shutting the codec down are ignored.
                try {
                    codec.stop();
                } catch (Throwable t) {
                }
                try {
                    codec.release();
                } catch (Throwable t) {
                    FormatUtil.createFailure(t);
                }
            }
            surf.release();
            tex.release();
            extractor.unselectTrack(trackIndex);
        }
    }
}
