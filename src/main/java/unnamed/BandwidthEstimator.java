/*
 * Holds bandwidth estimation state: starting bitrates for each network type, transfer counters, a
 * sample history and the last reported sample, which notifySample filters for repeats.
 */
package unnamed;

import android.content.Context;

/**
 * Estimates network bandwidth from transfers. On a network type change it restarts from the
 * initial estimate for the new type.
 */
public final class BandwidthEstimator {
    public final Context context;
    public final boolean resetOnTypeChange;
    public final WeightedSamples percentile = new WeightedSamples();
    public final Object clock = android.os.SystemClock.class;
    public int networkType;
    public String countryCode;
    /**
     * Starts at the same 1,000,000 bit/s that estimateFor gives an unlisted type.
     */
    public long estimate = 1_000_000L;
    public int activeTransfers;
    public long sampleStartMs;
    public long sampleBytes;
    public long totalBytes;
    public long totalElapsedMs;
    /** The last sample reported: elapsed ms, bytes and bitrate. */
    public int lastElapsedMs;
    public long lastBytes;
    /**
     * Long.MIN_VALUE as the start value means the first sample is recorded, unless it also has
     * zero time, zero bytes and a bitrate of Long.MIN_VALUE.
     */
    public long lastBitrate = Long.MIN_VALUE;

    public BandwidthEstimator(Context context, boolean resetOnTypeChange) {
        this.context = context;
        this.resetOnTypeChange = resetOnTypeChange;
    }

    /** The initial bitrate estimate for a network type, in bits per second. */
    public long estimateFor(int type) {
        // Types share values in pairs, 2 with 7 and 9 with 10, and every other type, including
        // unknown ones, gets 1,000,000.
        switch (type) {
            case 2:
            case 7:
                return 6_200_000L;
            case 3:
                return 218_000L;
            case 5:
                return 2_600_000L;
            case 9:
            case 10:
                return 5_700_000L;
            default:
                return 1_000_000L;
        }
    }

    /** Records a sample, unless nothing was transferred and the bitrate has not changed. */
    public void notifySample(int elapsedMs, long bytes, long bitrate) {
        // All three must match for the skip, so a sample with zero time and bytes but a new
        // bitrate is still kept.
        if (elapsedMs == 0 && bytes == 0 && bitrate == lastBitrate) {
            return;
        }
        lastElapsedMs = elapsedMs;
        lastBytes = bytes;
        lastBitrate = bitrate;
    }
}
