/*
 * Sorts in place and stably. A missing or non-numeric _logTime reads as 0 through optLong, so that
 * event sorts as time 0.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

/** Puts app events in the order they were logged, by their "_logTime" field. */
public final class EventSorter {
    private EventSorter() {
    }

    public static void sort(List events) {
        Collections.sort((List<AppEvent>) events, (a, b) -> Long.compare(a.jsonObject.optLong("_logTime"), b.jsonObject.optLong("_logTime")));
    }
}
