/*
 * Holds the state that a codec video renderer shares across calls: the current stream's start
 * position and offset from onStreamChanged, the latest input format seen on queued buffers, the
 * open codec adapter and its info, and the enabled and started flags set by the lifecycle
 * callbacks. Decoded output goes through processOutputBuffer, which renders a buffer once its
 * stream time is near the playback position, or through skipOutputBuffer, which drops it and
 * counts the drop for the config's listener. getMediaFormat builds the codec configuration from
 * the format and limits, and handleMessage moves an open codec to a new surface. releaseCodec is
 * the one place where the adapter and its info are cleared.
 */
package unnamed;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.view.Surface;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

import java.nio.ByteBuffer;
import java.util.Collections;

/**
 * Base of the app's codec video renderers: keeps the stream, period, codec and input format, and
 * renders or skips the decoded buffers it is handed. It drives no codec loop of its own.
 */
public abstract class BaseVideoRenderer {
    /** Output is rendered when it is due within this much of the playback position. */
    private static final long EARLY_THRESHOLD_US = 30_000L;

    /** Start position and offset of the stream being output. */
    public static final class StreamInfo {
        public final long startPositionUs;
        public final long streamOffsetUs;

        public StreamInfo(long startPositionUs, long streamOffsetUs) {
            this.startPositionUs = startPositionUs;
            this.streamOffsetUs = streamOffsetUs;
        }
    }

    public final RendererConfig config;
    /**
     * Until onStreamChanged runs, the offset is 0 and the start position is a large negative
     * value, so stream times equal raw presentation times.
     */
    public StreamInfo outputStreamInfo = new StreamInfo(-9223372036854775807L, 0L);
    public Format inputFormat;
    public MediaCodecAdapter codecAdapter;
    public CodecInfo codecInfo;
    public boolean enabled;
    public boolean started;
    private PeriodTimeline timeline;
    private MediaPeriodId mediaPeriodId;
    /**
     * Counts drops since droppedSinceMs; it is reset when a report is posted and when a stream
     * change is processed.
     */
    private int droppedFrames;
    /**
     * Start of the current drop-counting window, restarted by onStarted and after each report.
     */
    private long droppedSinceMs = SystemClock.elapsedRealtime();

    protected BaseVideoRenderer(RendererConfig config) {
        this.config = config;
    }

    public void setTimeline(PeriodTimeline timeline) {
        this.timeline = timeline;
    }

    public PeriodTimeline getTimeline() {
        return timeline;
    }

    public MediaPeriodId getMediaPeriodId() {
        return mediaPeriodId;
    }

    public long getStreamOffsetUs() {
        return outputStreamInfo.streamOffsetUs;
    }

    public void onStreamChanged(Format[] formats, long startPositionUs, long offsetUs, MediaPeriodId mediaPeriodId) {
        this.mediaPeriodId = mediaPeriodId;
        // A new StreamInfo replaces the old one rather than changing it, so a holder of either
        // object always has a start and offset from the same stream.
        outputStreamInfo = new StreamInfo(startPositionUs, offsetUs);
    }

    /** Called once a stream change has reached the output; subclasses act on it. */
    public void onProcessedStreamChange() {
        // Only the count is cleared; droppedSinceMs keeps its time, so the next report's elapsed
        // time still runs from the last report or start.
        droppedFrames = 0;
    }

    /** The MediaCodec flags to queue the buffer with. */
    public int getBufferFlags(DecoderInputBuffer buffer) {
        // A key frame gives BUFFER_FLAG_KEY_FRAME and end of stream adds
        // BUFFER_FLAG_END_OF_STREAM, so a buffer that is both carries both bits ORed together; a
        // plain buffer gives 0.
        int flags = buffer.isKeyFrame() ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
        return buffer.isEndOfStream() ? flags | MediaCodec.BUFFER_FLAG_END_OF_STREAM : flags;
    }

    public void onQueueInputBuffer(DecoderInputBuffer buffer) {
        // Only buffers that carry a format change it; a null format keeps the last one seen.
        if (buffer.format != null) {
            inputFormat = buffer.format;
        }
    }

    /** Renders the buffer when due; skips decode-only ones. Returns false to be asked again later. */
    public boolean processOutputBuffer(long startPositionUs, long currentPositionUs, MediaCodecAdapter codec, ByteBuffer buffer, int bufferIndex, int bufferFlags, int sampleCount, long bufferPresentationTimeUs, boolean isDecodeOnly, boolean isLastBuffer, Format format) {
        // A decode-only buffer is released without rendering, unless it is the last buffer, which
        // goes through the timing check below like any other.
        if (isDecodeOnly && !isLastBuffer) {
            codec.releaseOutputBuffer(bufferIndex, false);
            return true;
        }
        // Presentation times include the stream offset, so the offset is taken off before
        // comparing with the playback position. Example: an offset of 1,000,000 and a presentation
        // time of 1,050,000 give a stream time of 50,000.
        long streamTimeUs = bufferPresentationTimeUs - outputStreamInfo.streamOffsetUs;
        // Nothing is rendered before onStarted. Continuing the example, at position 10,000 the
        // buffer is 40,000 early, which is above 30,000, so false keeps it for later; at 25,000 it
        // is 25,000 early and renders. A late buffer, with a negative difference, always renders.
        if (!started || streamTimeUs - currentPositionUs > EARLY_THRESHOLD_US) {
            return false;
        }
        codec.releaseOutputBuffer(bufferIndex, true);
        return true;
    }

    /** Drops the buffer unrendered and reports drops to the listener once maxDroppedFrames is reached. */
    public void skipOutputBuffer(MediaCodecAdapter codec, int bufferIndex) {
        codec.releaseOutputBuffer(bufferIndex, false);
        // The drop is counted even without a listener or handler; in that case nothing is posted
        // and the count keeps rising.
        if (++droppedFrames >= config.maxDroppedFrames && config.eventListener != null && config.eventHandler != null) {
            // The count and elapsed time are copied into locals before the reset below, because
            // the posted lambda runs later on the handler's thread.
            int count = droppedFrames;
            long elapsedMs = SystemClock.elapsedRealtime() - droppedSinceMs;
            config.eventHandler.post(() -> config.eventListener.onDroppedFrames(count, elapsedMs));
            droppedFrames = 0;
            droppedSinceMs = SystemClock.elapsedRealtime();
        }
    }

    public void onPositionReset(long positionUs, boolean joining, boolean sampleStreamIsResetToKeyFrame) {
        if (codecAdapter != null) {
            // Flushing discards the input and output that the codec holds for the old position;
            // with no codec open there is nothing to discard.
            codecAdapter.flush();
        }
    }

    public void onEnabled(boolean joining, boolean mayRenderStartOfStream) {
        enabled = true;
    }

    public void onStarted() {
        started = true;
        droppedSinceMs = SystemClock.elapsedRealtime();
    }

    public void onDisabled() {
        // Disabling only clears the flags; the codec stays open until onRelease or releaseCodec.
        started = false;
        enabled = false;
    }

    public void onRelease() {
        releaseCodec();
    }

    public void releaseCodec() {
        // Both fields end up null, so a second call does nothing and later surface messages are
        // ignored until a codec is set again.
        if (codecAdapter != null) {
            codecAdapter.release();
        }
        codecAdapter = null;
        codecInfo = null;
    }

    /** Codecs that cannot switch their output surface and must be released instead. */
    public boolean isCodecBlocked(String name) {
        // Checks one exact name and one name prefix, both case-sensitively.
        return name.equals("OMX.MTK.VIDEO.DECODER.AVC") || name.startsWith("OMX.broadcom.video_decoder.tunnel");
    }

    public boolean isCodecSupported(CodecInfo codecInfo) {
        return supportsCodecInternal(codecInfo);
    }

    /** A codec can be used when it is named and the sink has a surface to output to. */
    public boolean supportsCodecInternal(CodecInfo codecInfo) {
        // Needs a non-empty name, a sink in the config, and a surface from that sink at the time
        // of the call.
        return !codecInfo.name.isEmpty() && config.sink != null && config.sink.getSurface() != null;
    }

    public void configureOutput(SurfaceRenderer surfaceRenderer, Format outputFormat, int preferredBufferSize) {
        // Hands the surface renderer the output format and the preferred buffer size, together
        // with the current stream's start position.
        surfaceRenderer.queueFrame(1, preferredBufferSize, outputStreamInfo.startPositionUs, outputFormat, Collections.emptyList());
    }

    public MediaFormat getMediaFormat(Format format, String codecMimeType, GlowRenderer codecMaxValues, float codecOperatingRate, boolean deviceNeedsNoPostProcessWorkaround, int tunnelingAudioSessionId) {
        // Width and height come from the format, and the upper limits from codecMaxValues.
        MediaFormat mediaFormat = MediaFormat.createVideoFormat(codecMimeType, format.width, format.height);
        mediaFormat.setInteger(MediaFormat.KEY_MAX_WIDTH, codecMaxValues.width);
        mediaFormat.setInteger(MediaFormat.KEY_MAX_HEIGHT, codecMaxValues.height);
        // A non-positive input size leaves the codec's own default maximum in place.
        if (codecMaxValues.inputSize > 0) {
            mediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, codecMaxValues.inputSize);
        }
        // A rate of -1 means no operating rate is set.
        if (codecOperatingRate != -1f) {
            mediaFormat.setFloat(MediaFormat.KEY_OPERATING_RATE, codecOperatingRate);
        }
        if (deviceNeedsNoPostProcessWorkaround) {
            mediaFormat.setInteger("no-post-process", 1);
        }
        // A session id of 0 means no tunneling; any other value turns tunneled playback on and
        // ties it to that audio session.
        if (tunnelingAudioSessionId != 0) {
            mediaFormat.setFeatureEnabled(android.media.MediaCodecInfo.CodecCapabilities.FEATURE_TunneledPlayback, true);
            mediaFormat.setInteger(MediaFormat.KEY_AUDIO_SESSION_ID, tunnelingAudioSessionId);
        }
        return mediaFormat;
    }

    /** Message 1 sets the output surface, which an open codec switches to, or is released if it cannot. */
    public void handleMessage(int messageType, Object message) {
        if (messageType == 1 && message instanceof Surface && codecAdapter != null) {
            // A codec matched by isCodecBlocked is released instead of switched; a message of
            // another type, a value that is not a Surface, or no open codec leaves everything
            // unchanged.
            if (codecInfo != null && isCodecBlocked(codecInfo.name)) {
                releaseCodec();
            } else {
                codecAdapter.setOutputSurface((Surface) message);
            }
        }
    }
}
