/*
 * Immutable value holding a list of history entries and the index of the current one. The
 * constructor checks that the index always points into the list, or is -1 for an empty list.
 */
package unnamed;

import java.util.Collection;
import java.util.List;

public final class NavigationEventHistory {
    public final int currentIndex;
    public final List mergedHistory;

    public NavigationEventHistory() {
        // Empty history: an empty list with index -1.
        this(EmptyList.INSTANCE, -1);
    }

    public NavigationEventHistory(List list, int i) {
        this.mergedHistory = list;
        this.currentIndex = i;
        // Accepted states are an empty list with -1, or a non-empty list with 0 <= index < size.
        // Example: three entries accept 0, 1 or 2 and reject -1 and 3, and an empty list rejects
        // 0.
        if (list.isEmpty() && i == -1) {
            return;
        }
        Collection list2 = list;
        if (!list2.isEmpty()) {
            int size = list2.size();
            if (i >= 0 && i < size) {
                return;
            }
        }
        // The message reports the received index and the list's valid index range.
        String message = Registry.messageBuilder(i,
                "Invalid 'NavigationEventHistory' state:  'currentIndex' must be within the bounds of 'mergedHistory' (or -1 if empty). Received: currentIndex = '",
                "', bounds = '").append(ListUtil.indices(list2)).append("'.").toString();
        throw new IllegalArgumentException(message.toString());
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact class, so subclasses never compare equal.
        if (obj == null || NavigationEventHistory.class != obj.getClass()) {
            return false;
        }
        NavigationEventHistory navigationEventHistory = (NavigationEventHistory) obj;
        return this.currentIndex == navigationEventHistory.currentIndex && Checks.areEqual(this.mergedHistory, navigationEventHistory.mergedHistory);
    }

    public final int hashCode() {
        // Combines the list hash with 31 times the index.
        return this.mergedHistory.hashCode() + (this.currentIndex * 31);
    }

    public final String toString() {
        return "NavigationEventHistory(currentIndex=" + this.currentIndex + ", mergedHistory=" + this.mergedHistory + ")";
    }
}
