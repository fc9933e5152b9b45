package io.sentry.android.replay;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Sentry session replay's ReplayCache (io.sentry:sentry-android-replay, not served):
 * keeps the values of the segment being recorded, in memory. Only what the app calls.
 */
public final class ReplayCache {
    private final Map<String, String> segmentValues = new LinkedHashMap<>();

    /** Stores the value under the key; a null value removes the key. */
    public synchronized void persistSegmentValues(String key, String value) {
        if (value == null) {
            segmentValues.remove(key);
        } else {
            segmentValues.put(key, value);
        }
    }
}
