package io.sentry.android.replay.video;

import android.media.MediaMuxer;

/**
 * Stand-in for Sentry session replay's SimpleMp4FrameMuxer (io.sentry:sentry-android-replay, not
 * served): the MP4 muxer state that the replay encoder drives. Only what the app uses.
 */
public final class SimpleMp4FrameMuxer {
    /** The length of one frame in microseconds. */
    public long frameDurationUsec;
    public MediaMuxer muxer;
    /** Set once the video track was added and the muxer started. */
    public boolean started;
    public int videoTrackIndex;
    /** How many frames were written. */
    public int videoFrames;
    /** The presentation time of the last frame written, in microseconds. */
    public long finalVideoTimeUsec;

    /** Stops the muxer if it was started, then releases it. */
    public void release() {
        if (started) {
            started = false;
            muxer.stop();
        }
        muxer.release();
    }
}
