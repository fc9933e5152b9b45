/*
 * A raw, mutable HashSet that starts empty; duplicates collapse by equals, and iteration order is
 * unspecified.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

/** The content URIs whose changes start a unit of work (WorkManager's ContentUriTriggers role). */
public final class ContentUriTriggers {
    public final Set triggers = new HashSet();
}
