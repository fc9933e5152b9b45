/*
 * Unpacks a ValueTuple's three slots by casting them to Segment, Integer and Metadata; a
 * mismatched slot throws ClassCastException.
 */
package unnamed;

import androidx.media3.common.Metadata;
import androidx.media3.extractor.metadata.mp4.SlowMotionData.Segment;

public final class ResultTuple {
    public final Segment a;
    public final Integer b;
    public final Metadata c;

    public ResultTuple(ValueTuple valueTuple) {
        this.a = (Segment) valueTuple.first;
        this.b = (Integer) valueTuple.second;
        this.c = (Metadata) valueTuple.third;
    }
}
