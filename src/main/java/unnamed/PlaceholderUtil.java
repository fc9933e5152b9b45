/*
 * Forwards to Room's StringUtil.appendPlaceholders, putting the arguments into its order: builder
 * first, then count.
 */
package unnamed;

import androidx.room.util.StringUtil;

/** Writes the bind placeholders of an SQL IN list. */
public final class PlaceholderUtil {
    private PlaceholderUtil() {
    }

    /** Appends count placeholders separated by commas, e.g. "?,?,?" for 3. */
    public static void appendPlaceholders(int count, StringBuilder sb) {
        StringUtil.appendPlaceholders(sb, count);
    }
}
