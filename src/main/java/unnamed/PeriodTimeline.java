/*
 * Holds a window count and the period list as given. The list is kept by reference, not copied, so
 * changes made to it through periods show up here.
 */
package unnamed;

import java.util.List;

/** Timeline of a played sequence: its windows and, in play order, its periods. */
public final class PeriodTimeline {
    private final int windowCount;
    public final List<PeriodInfo> periods;

    public PeriodTimeline(int windowCount, List<PeriodInfo> periods) {
        this.windowCount = windowCount;
        this.periods = periods;
    }

    public int getWindowCount() {
        return windowCount;
    }
}
