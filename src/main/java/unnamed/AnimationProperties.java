/*
 * Holds indexed animation properties: a public Float one at index 6, and a Rect one at index 7
 * that is built when the class loads but not stored.
 */
package unnamed;

import android.graphics.Rect;

public abstract class AnimationProperties {
    public static final IndexedProperty TRANSLATION_ALPHA = new IndexedProperty(6, Float.class, "translationAlpha");

    static {
        new IndexedProperty(7, Rect.class, "clipBounds");
    }
}
