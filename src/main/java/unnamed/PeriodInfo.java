/*
 * An immutable record of one period. The constructor always wraps the given formats in a new Data,
 * so periodData is never null and each PeriodInfo owns its own Data. formats itself is stored as
 * passed, null included.
 */
package unnamed;

/** One period of a PeriodTimeline: its uid, start in the window, video frame rate and data. */
public final class PeriodInfo {
    public final Object uid;
    public final long positionInWindowUs;
    /** Frames per second, or -2147483647 when unknown. */
    public final int frameRate;
    public final Data periodData;

    public PeriodInfo(Object uid, long positionInWindowUs, int frameRate, ImmutableList formats) {
        this.uid = uid;
        this.positionInWindowUs = positionInWindowUs;
        this.frameRate = frameRate;
        this.periodData = new Data(formats);
    }

    /** What a period plays: the color formats (effects) applied to its frames. */
    public static final class Data {
        public final ImmutableList formats;

        public Data(ImmutableList formats) {
            this.formats = formats;
        }
    }
}
