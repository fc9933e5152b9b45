/*
 * Holds the span list as given, untyped. It stores the reference without checking or copying it.
 */
package unnamed;

import java.util.List;

/**
 * Timeline-level effect spans (TimeRange) set from the preview; they replace the timeline's own.
 */
public final class TimelineSource {
    public final List clipList;

    public TimelineSource(List clipList) {
        this.clipList = clipList;
    }
}
