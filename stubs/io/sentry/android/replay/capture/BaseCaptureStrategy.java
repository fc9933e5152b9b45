package io.sentry.android.replay.capture;

import io.sentry.android.replay.ReplayCache;

/**
 * Stand-in for Sentry session replay's BaseCaptureStrategy (io.sentry:sentry-android-replay, not
 * served): the capture strategy whose replay cache holds the segment values. Only what the app uses.
 */
public abstract class BaseCaptureStrategy {
    /** The cache of the replay being captured; null before a replay starts. */
    public ReplayCache cache;
}
