/*
 * A Runnable that applies a typeface and style to a text view. View methods belong on the view's
 * UI thread, so it runs there when posted. Passing a style may make the view draw a synthetic bold
 * or italic when the typeface lacks one.
 */
package unnamed;

import android.graphics.Typeface;
import android.widget.TextView;

/**
 * Applies a typeface and style to a text view when run (posted to the view's thread).
 */
public final class TypefaceApplier implements Runnable {
    public final TextView view;
    public final Typeface typeface;
    public final int style;
    public final int kind;

    public TypefaceApplier(TextView view, Typeface typeface, int style, int kind) {
        this.view = view;
        this.typeface = typeface;
        this.style = style;
        this.kind = kind;
    }

    @Override
    public void run() {
        view.setTypeface(typeface, style);
    }
}
