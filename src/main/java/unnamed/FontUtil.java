/*
 * Picks a typeface at a given weight, falling back to style flags on older APIs.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Build;

/**
 * Typeface weight helpers.
 */
public final class FontUtil {
    private FontUtil() {
    }

    /**
     * The family at the given weight (100..1000); before API 28 only bold (weight 600 and up) and
     * italic can be chosen.
     */
    public static Typeface withWeight(Typeface family, int weight, boolean italic) {
        if (Build.VERSION.SDK_INT >= 28) {
            return Typeface.create(family, weight, italic);
        }
        // Before API 28 the weight survives only as bold or not. For example, 700 italic gives
        // BOLD|ITALIC, while 500 gives a plain style.
        int style = (weight >= 600 ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0);
        return Typeface.create(family, style);
    }
}
