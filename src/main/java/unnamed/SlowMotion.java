/*
 * Metadata entry holding a list of slow-motion segments, validated on construction. Equality, hash
 * and text all come from that list.
 */
package unnamed;

import java.util.ArrayList;

import androidx.media3.extractor.metadata.mp4.SlowMotionData.Segment;

public final class SlowMotion implements MetadataEntry {
    public final ArrayList segments;

    public SlowMotion(ArrayList arrayList) {
        this.segments = arrayList;
        // Segments must be in order and must not overlap.
        boolean z = false;
        if (!arrayList.isEmpty()) {
            // Each start is checked only against the previous segment's end, and touching segments
            // are allowed: [0,100] then [100,200] passes, while [0,100] then [50,200] fails. Empty
            // and single-segment lists pass.
            long j = ((Segment) arrayList.get(0)).endTimeMs;
            int i = 1;
            while (true) {
                if (i >= arrayList.size()) {
                    break;
                }
                if (((Segment) arrayList.get(i)).startTimeMs < j) {
                    z = true;
                    break;
                }
                j = ((Segment) arrayList.get(i)).endTimeMs;
                i++;
            }
        }
        // Fails the argument check when a start earlier than the previous end was found.
        Checks.checkArgument(!z);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || SlowMotion.class != obj.getClass()) {
            return false;
        }
        // List equality, so order matters in comparisons.
        return this.segments.equals(((SlowMotion) obj).segments);
    }

    public final int hashCode() {
        return this.segments.hashCode();
    }

    public final String toString() {
        return "SlowMotion: segments=" + this.segments;
    }
}
