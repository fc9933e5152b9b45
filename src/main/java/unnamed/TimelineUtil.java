/*
 * Speed-timeline arithmetic over a media3 SpeedProvider. It scales a duration by speeds that
 * change piece by piece, and it finds the next speed change as a sample count.
 */
package unnamed;

public abstract class TimelineUtil {
    public static long estimateDurationUs(androidx.media3.common.audio.SpeedProvider timeline, long durationUs) {
        double outputDurationUs = 0.0;
        long nextChangeUs;
        // Each segment between speed changes is divided by its speed. For example, duration 1000
        // with speed 2 until 400 and speed 1 after gives 400/2 + 600/1 = 800.
        for (long positionUs = 0L; positionUs < durationUs; positionUs = nextChangeUs) {
            nextChangeUs = timeline.getNextSpeedChangeTimeUs(positionUs);
            // This sentinel means no further change, so the last segment runs to durationUs.
            if (nextChangeUs == -9223372036854775807L) {
                nextChangeUs = Long.MAX_VALUE;
            }
            // A provider whose next change does not move forward fails this check instead of
            // looping forever.
            Checks.checkState(nextChangeUs > positionUs);
            outputDurationUs += (double) (Math.min(nextChangeUs, durationUs) - positionUs) / timeline.getSpeed(positionUs);
        }
        return (long) Math.floor(outputDurationUs);
    }

    public static long findPositionUs(int sampleRate, long samplePosition, androidx.media3.common.audio.SpeedProvider timeline) {
        Checks.checkArgument(samplePosition >= 0L);
        Checks.checkArgument(sampleRate > 0);
        // The sample position is converted to microseconds, the next change is found, and that
        // time is converted back to a sample count, or -1 when there is no next change.
        long nextChangeUs = timeline.getNextSpeedChangeTimeUs(Defaults.sampleCountToDurationUs(samplePosition, sampleRate));
        if (nextChangeUs == -9223372036854775807L) {
            return -1L;
        }
        return Defaults.durationUsToSampleCount(nextChangeUs, sampleRate);
    }
}
