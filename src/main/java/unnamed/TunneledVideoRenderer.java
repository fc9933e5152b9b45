/*
 * Video renderer that adds frame-rate pacing and tunneling surface handling on top of
 * BaseVideoRenderer. onStreamChanged reads the period's frame rate from the timeline into
 * frameDurationUs. On API 34 and above, onQueueInputBuffer records inputs that arrive early
 * against an expected-time cursor in lastSkippedTimeUs, and getBufferFlags marks the buffer with
 * that timestamp as decode-only. processOutputBuffer skips outputs that fall before a second
 * render-time cursor, and both cursors are cleared on a position reset. configureTunneling
 * attaches the helper's SurfaceRenderer to the DeferredVideoSink when none is set, and onDisabled
 * detaches it.
 */
package unnamed;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.mediacodec.MediaCodecAdapter;
import androidx.media3.exoplayer.source.MediaSource.MediaPeriodId;

import java.nio.ByteBuffer;
import java.util.Objects;

public final class TunneledVideoRenderer extends BaseVideoRenderer {
    /**
     * Period position taken from the timeline in onStreamChanged and returned by
     * getStreamOffsetUs.
     */
    public long streamOffsetUs;
    /**
     * Read only in getMediaFormat, where it adds a color-transfer request to the codec format.
     */
    public boolean colorTransferRequested;
    public final TunnelingHelper tunnelingHelper;
    public final DeferredVideoSink tunnelingSinkHolder;
    /**
     * Formats from the current period's data, passed to the surface renderer in configureOutput.
     */
    public ImmutableList colorInfo;
    /**
     * Timestamp at which the next input buffer is expected; it moves forward one frame duration
     * per accepted buffer and holds the sentinel until the first one.
     */
    public long firstPresentationTimeUs;
    /**
     * Stream-relative time before which outputs are skipped; it moves forward one frame per
     * rendered output.
     */
    public long lastRenderTimeUs;
    /**
     * Microseconds per frame from the period's frame rate, or the sentinel when the rate is
     * unknown, which turns pacing off.
     */
    public long frameDurationUs;
    /**
     * Timestamp of the last input judged early, matched in getBufferFlags.
     */
    public long lastSkippedTimeUs;

    public TunneledVideoRenderer(TunnelingHelper tunnelingHelper, Context context, Handler eventHandler, VideoEventListener videoEventListener, DeferredVideoSink tunnelingSinkHolder) {
        // The configuration is built in a static helper because the call to super must be the
        // constructor's first statement.
        super(createConfig(context, eventHandler, videoEventListener, tunnelingSinkHolder));
        this.tunnelingHelper = tunnelingHelper;
        this.tunnelingSinkHolder = tunnelingSinkHolder;
        colorInfo = RegularImmutableList.EMPTY;
        firstPresentationTimeUs = -9223372036854775807L;
        lastRenderTimeUs = -9223372036854775807L;
        frameDurationUs = -9223372036854775807L;
        lastSkippedTimeUs = -9223372036854775807L;
    }

    private static RendererConfig createConfig(Context context, Handler eventHandler, VideoEventListener videoEventListener, DeferredVideoSink tunnelingSinkHolder) {
        RendererConfig config = new RendererConfig(context);
        config.codecFactory = new CodecAdapterFactory(context, 1);
        config.allowedJoiningTimeMs = 5000L;
        config.eventHandler = eventHandler;
        config.eventListener = videoEventListener;
        config.maxDroppedFrames = 50;
        // The sink given to the base class is the same DeferredVideoSink that configureTunneling
        // later attaches a surface to.
        config.sink = tunnelingSinkHolder;
        return config;
    }

    @Override
    public final void onStreamChanged(Format[] formats, long startPositionUs, long offsetUs, MediaPeriodId mediaPeriodId) {
        // Requires a timeline with exactly one window.
        Checks.checkState(this.getTimeline().getWindowCount() == 1);
        PeriodInfo periodInfo = TunnelingHelper.getPeriodInfo(this.getTimeline(), mediaPeriodId);
        this.streamOffsetUs = TunnelingHelper.getPeriodPositionUs(this.getTimeline(), mediaPeriodId, offsetUs);
        this.colorInfo = periodInfo.periodData.formats;
        int refreshRate = periodInfo.frameRate;
        // A rate of 30 gives 1_000_000 / 30 = 33_333 µs per frame; the marker value for an unknown
        // rate leaves pacing off.
        this.frameDurationUs = refreshRate == -2147483647 ? -9223372036854775807L : 1_000_000L / (long) refreshRate;
        super.onStreamChanged(formats, startPositionUs, offsetUs, mediaPeriodId);
    }

    @Override
    public final int getBufferFlags(DecoderInputBuffer decoderInputBuffer) {
        int flags = super.getBufferFlags(decoderInputBuffer);
        // Only on API 34 and above, and only for the buffer whose timestamp matches the last one
        // judged early.
        if (Build.VERSION.SDK_INT < 34 || this.lastSkippedTimeUs != decoderInputBuffer.timeUs) {
            return flags;
        }

        return flags | MediaCodec.BUFFER_FLAG_DECODE_ONLY;
    }

    @Override
    public final void onQueueInputBuffer(DecoderInputBuffer buffer) {
        if (Build.VERSION.SDK_INT >= 34 && this.frameDurationUs != -9223372036854775807L) {
            long expectedTimeUs = this.firstPresentationTimeUs;
            Format format = this.inputFormat;
            Objects.requireNonNull(format);
            // Buffers that arrive before the next expected frame time are only decoded, not rendered.
            if (format.maxNumReorderSamples > 0 || this.frameDurationUs == -9223372036854775807L || expectedTimeUs == -9223372036854775807L
                    || buffer.timeUs >= expectedTimeUs || buffer.hasFlag(4) || buffer.hasFlag(536870912)) {
                long idealPresentationTimeUs = this.firstPresentationTimeUs == -9223372036854775807L ? buffer.timeUs : this.firstPresentationTimeUs;
                this.firstPresentationTimeUs = idealPresentationTimeUs + this.frameDurationUs;
            } else {
                this.lastSkippedTimeUs = buffer.timeUs;
            }
        }

        super.onQueueInputBuffer(buffer);
    }

    @Override
    public final boolean processOutputBuffer(long startPositionUs, long currentPositionUs, MediaCodecAdapter codec, ByteBuffer bufferz, int bufferIndex, int bufferFlags, int sampleCount, long bufferPresentationTimeUs, boolean isDecodeOnly, boolean isLastBuffer, Format format) {
        // Converts the presentation time to a stream-relative time by removing the output stream's
        // offset.
        long bufferStreamEndPositionsUs = bufferPresentationTimeUs - this.outputStreamInfo.streamOffsetUs;
        // Outputs before the render cursor are skipped and reported as handled, except for the
        // last buffer.
        if (this.frameDurationUs != -9223372036854775807L && this.lastRenderTimeUs != -9223372036854775807L && bufferStreamEndPositionsUs < this.lastRenderTimeUs && !isLastBuffer) {
            Objects.requireNonNull(codec);
            skipOutputBuffer(codec, bufferIndex);

            return true;
        } else if (super.processOutputBuffer(startPositionUs, currentPositionUs, codec, bufferz, bufferIndex, bufferFlags, sampleCount, bufferPresentationTimeUs, isDecodeOnly, isLastBuffer, format)) {
            // Once the base class handles a buffer, the cursor moves one frame past its previous
            // value, or one frame past this buffer when unset; a first output at 0 with 33_333 µs
            // frames sets it to 33_333.
            if (this.frameDurationUs != -9223372036854775807L) {
                if (this.lastRenderTimeUs != -9223372036854775807L) {
                    this.lastRenderTimeUs += this.frameDurationUs;
                } else {
                    this.lastRenderTimeUs = bufferStreamEndPositionsUs + this.frameDurationUs;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onProcessedStreamChange() {
        super.onProcessedStreamChange();
        PeriodTimeline timeline = getTimeline();
        MediaPeriodId mediaPeriodId = getMediaPeriodId();
        Objects.requireNonNull(mediaPeriodId);
        // End of stream reaches the sink only when the current period is the timeline's last.
        if (TunnelingHelper.isLastPeriod(timeline, mediaPeriodId)) {
            this.tunnelingSinkHolder.signalEndOfStream();
        }
    }

    @Override
    public final long getStreamOffsetUs() {
        return this.streamOffsetUs;
    }

    @Override
    public final void onPositionReset(long positionUs, boolean joining, boolean sampleStreamIsResetToKeyFrame) {
        super.onPositionReset(positionUs, joining, sampleStreamIsResetToKeyFrame);
        // Clearing the cursors makes pacing restart from the next buffer after the reset.
        this.firstPresentationTimeUs = -9223372036854775807L;
        this.lastRenderTimeUs = -9223372036854775807L;
        this.lastSkippedTimeUs = -9223372036854775807L;
    }

    @Override
    public final void onDisabled() {
        super.onDisabled();
        // With tunneling enabled, the sink and its queued commands are cleared; an existing codec
        // then switches to the holder's own surface, or is released when its name is blocked.
        if (this.tunnelingHelper.tunnelingEnabled) {
            DeferredVideoSink tunnelingSinkHolder = this.tunnelingSinkHolder;
            tunnelingSinkHolder.setSink(null);
            tunnelingSinkHolder.pendingCommands.clear();
            MediaCodecAdapter codecAdapter = this.codecAdapter;
            if (codecAdapter != null) {
                CodecInfo codecInfo = this.codecInfo;
                Objects.requireNonNull(codecInfo);
                if (!isCodecBlocked(codecInfo.name)) {
                    codecAdapter.setOutputSurface(tunnelingSinkHolder.getSurface());
                    return;
                }
                this.releaseCodec();
            }
        }
    }

    @Override
    public final void onEnabled(boolean joining, boolean mayRenderStartOfStream) {
        // Tunneling is set up before the base enable when the start of the stream may be rendered,
        // and again on start; configureTunneling does nothing once a sink is set.
        if (mayRenderStartOfStream) {
            this.configureTunneling();
        }

        super.onEnabled(joining, mayRenderStartOfStream);
    }

    @Override
    public final void onStarted() {
        this.configureTunneling();
        super.onStarted();
    }

    @Override
    public final void onRelease() {
        super.onRelease();
        // The sink holder is released after the base renderer.
        this.tunnelingSinkHolder.release();
    }

    @Override
    public final void configureOutput(SurfaceRenderer surfaceRenderer, Format outputFormat, int preferredBufferSize) {
        surfaceRenderer.queueFrame(1, preferredBufferSize, this.outputStreamInfo.startPositionUs, outputFormat, this.colorInfo);
    }

    public final void configureTunneling() {
        DeferredVideoSink tunnelingSinkHolder = this.tunnelingSinkHolder;
        // Sets the sink only once; the codec's output moves to the renderer's surface only if
        // tunneling is enabled, the renderer is ready, a codec exists and its name is not blocked.
        if (tunnelingSinkHolder.sink == null) {
            SurfaceRenderer state = this.tunnelingHelper.surfaceRenderer;
            Objects.requireNonNull(state);
            tunnelingSinkHolder.setSink(state);
            MediaCodecAdapter codecAdapter = this.codecAdapter;
            if (this.tunnelingHelper.tunnelingEnabled && state.isReady() && codecAdapter != null) {
                CodecInfo codecInfo = this.codecInfo;
                Objects.requireNonNull(codecInfo);
                if (!isCodecBlocked(codecInfo.name)) {
                    codecAdapter.setOutputSurface(state.getSurface());
                }
            }
        }
    }

    @Override
    public final MediaFormat getMediaFormat(Format format, String codecMimeType, GlowRenderer codecMaxValues, float codecOperatingRate, boolean deviceNeedsNoPostProcessWorkaround, int tunnelingAudioSessionId) {
        MediaFormat mediaFormat = super.getMediaFormat(format, codecMimeType, codecMaxValues, codecOperatingRate, deviceNeedsNoPostProcessWorkaround, tunnelingAudioSessionId);
        // The request is added only on API 31 and above when colorTransferRequested is set.
        if (this.colorTransferRequested && Build.VERSION.SDK_INT >= 31) {
            mediaFormat.setInteger("color-transfer-request", 3);
        }

        return mediaFormat;
    }

    @Override
    public final boolean isCodecSupported(CodecInfo codecInfo) {
        // A blocked codec is rejected while tunneling is enabled and no sink is attached yet;
        // every other case defers to supportsCodecInternal.
        return this.tunnelingHelper.tunnelingEnabled && this.tunnelingSinkHolder.sink == null && isCodecBlocked(codecInfo.name) ? false : this.supportsCodecInternal(codecInfo);
    }

    @Override
    public final void handleMessage(int messageType, Object message) {
        // Message type 17 is consumed here and never reaches the base class.
        if (messageType == 17) {
            return;
        }
        super.handleMessage(messageType, message);
    }
}
