/*
 * Counts windows and nothing else. EMPTY is the shared zero-window instance, and isEmpty tests for
 * a count of zero.
 */
package unnamed;

/** The structure of what a player plays: how many windows (items) it has. */
public class Timeline {
    public static final Timeline EMPTY = new Timeline(0);
    public final int windowCount;

    public Timeline(int windowCount) {
        this.windowCount = windowCount;
    }

    public boolean isEmpty() {
        return windowCount == 0;
    }
}
