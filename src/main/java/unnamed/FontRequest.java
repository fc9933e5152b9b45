/*
 * Mutable state for one text view's font load: it starts pending with no typeface and keeps the
 * style given at construction.
 */
package unnamed;

import android.graphics.Typeface;

/**
 * A text view's pending font: whether the font is still awaited, the typeface once it came and
 * the style to apply it with.
 */
public final class FontRequest {
    public boolean fontPending = true;
    public Typeface typeface;
    public int style;

    public FontRequest(int style) {
        this.style = style;
    }
}
