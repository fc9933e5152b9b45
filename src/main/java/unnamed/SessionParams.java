/*
 * Copies five values from a SessionDefaults into typed final fields: a timestamp, three
 * slow-motion segments and a count. A value of another type fails its cast with
 * ClassCastException, while null values pass through unchanged.
 */
package unnamed;

import androidx.media3.extractor.metadata.mp4.SlowMotionData.Segment;

public final class SessionParams {

    public final Long timestamp;
    public final Segment primary;
    public final Segment secondary;
    public final Segment tertiary;
    public final Integer count;

    public SessionParams(SessionDefaults defaults) {
        this.timestamp = (Long) defaults.timestamp;
        this.primary = (Segment) defaults.primary;
        this.secondary = (Segment) defaults.secondary;
        this.tertiary = (Segment) defaults.tertiary;
        this.count = (Integer) defaults.count;
    }
}
