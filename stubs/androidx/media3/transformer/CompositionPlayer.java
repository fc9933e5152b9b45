/*
 * Stand-in for androidx.media3.transformer.CompositionPlayer (media3-transformer is not served): a
 * SimpleBasePlayer (media3-common) that holds its composition, video output, play state and
 * position. There is no playback engine behind it: prepare() reports a player error, and nothing
 * is decoded or drawn.
 */
package androidx.media3.transformer;

import android.content.Context;
import android.view.Surface;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PreviewingVideoGraph;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.util.Size;
import androidx.media3.common.util.Util;

import com.google.common.collect.ImmutableList;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public final class CompositionPlayer extends SimpleBasePlayer {

    public static final class Builder {
        final Context context;
        PreviewingVideoGraph.Factory previewingVideoGraphFactory;
        private boolean built;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setPreviewingVideoGraphFactory(PreviewingVideoGraph.Factory factory) {
            this.previewingVideoGraphFactory = factory;
            return this;
        }

        /** A builder builds one player only. */
        public CompositionPlayer build() {
            if (built) {
                throw new IllegalStateException();
            }
            built = true;
            return new CompositionPlayer(this);
        }
    }

    private static final Commands COMMANDS = new Commands.Builder().addAll(COMMAND_PLAY_PAUSE, COMMAND_PREPARE,
            COMMAND_STOP, COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM, COMMAND_SEEK_TO_DEFAULT_POSITION,
            COMMAND_GET_CURRENT_MEDIA_ITEM, COMMAND_GET_TIMELINE, COMMAND_SET_VIDEO_SURFACE, COMMAND_RELEASE).build();

    public final PreviewingVideoGraph.Factory previewingVideoGraphFactory;
    private Composition composition;
    private Surface videoSurface;
    private Size videoOutputSize;
    private boolean playWhenReady;
    private long positionMs;
    private PlaybackException playerError;

    private CompositionPlayer(Builder builder) {
        super(Util.getCurrentOrMainLooper());
        previewingVideoGraphFactory = builder.previewingVideoGraphFactory;
    }

    /**
     * Only stores the surface and size. The real CompositionPlayer renders the preview onto the
     * surface, but nothing here ever reads them.
     */
    public void setVideoSurface(Surface videoSurface, Size videoOutputSize) {
        verifyApplicationThread();
        this.videoSurface = videoSurface;
        this.videoOutputSize = videoOutputSize;
    }

    /** Sets the composition to preview; its longest sequence gives the duration. */
    public void setComposition(Composition composition) {
        verifyApplicationThread();
        if (composition.sequences.isEmpty()) {
            throw new IllegalArgumentException();
        }
        this.composition = composition;
        positionMs = 0;
        invalidateState();
    }

    public Composition getComposition() {
        return composition;
    }

    @Override
    protected State getState() {
        // The playback state is always STATE_IDLE, and the position changes only on a seek. The
        // real player moves through buffering, ready and ended after prepare, and advances the
        // position while playing.
        State.Builder state = new State.Builder()
                .setAvailableCommands(COMMANDS)
                .setPlayWhenReady(playWhenReady, PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST)
                .setPlaybackState(STATE_IDLE)
                .setPlayerError(playerError)
                .setContentPositionMs(positionMs);
        if (composition != null) {
            state.setPlaylist(ImmutableList.of(new MediaItemData.Builder("CompositionTimeline")
                    .setMediaItem(MediaItem.EMPTY).setDurationUs(durationUs(composition)).build()));
        }
        return state.build();
    }

    /** The sum of item durations of the longest sequence; items of unknown duration count 0. */
    private static long durationUs(Composition composition) {
        long longest = 0;
        for (EditedMediaItemSequence sequence : composition.sequences) {
            long total = 0;
            for (EditedMediaItem item : sequence.editedMediaItems) {
                total += item.durationUs == C.TIME_UNSET ? 0 : item.durationUs;
            }
            longest = Math.max(longest, total);
        }
        return longest;
    }

    @Override
    protected ListenableFuture<?> handlePrepare() {
        if (composition == null) {
            throw new IllegalStateException("No composition set");
        }
        playerError = new PlaybackException(
                "No playback engine in this build (media3-transformer is a stand-in): nothing is decoded or drawn",
                null, PlaybackException.ERROR_CODE_UNSPECIFIED);
        return Futures.immediateVoidFuture();
    }

    @Override
    protected ListenableFuture<?> handleSetPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        return Futures.immediateVoidFuture();
    }

    @Override
    protected ListenableFuture<?> handleSeek(int mediaItemIndex, long positionMs, int seekCommand) {
        this.positionMs = positionMs == C.TIME_UNSET ? 0 : Math.max(0, positionMs);
        return Futures.immediateVoidFuture();
    }

    @Override
    protected ListenableFuture<?> handleStop() {
        playerError = null;
        return Futures.immediateVoidFuture();
    }

    @Override
    protected ListenableFuture<?> handleRelease() {
        composition = null;
        videoSurface = null;
        videoOutputSize = null;
        return Futures.immediateVoidFuture();
    }
}
