/*
 * Exposes two View values through one Property class, chosen by index, so animators can drive
 * them.
 */
package unnamed;

import android.graphics.Rect;
import android.util.Property;
import android.view.View;

/**
 * A view property picked by index: 6 is the transition alpha (Float), 7 the clip bounds (Rect).
 */
public final class IndexedProperty extends Property<View, Object> {
    public final int index;

    public IndexedProperty(int index, Class type, String name) {
        super(type, name);
        this.index = index;
    }

    @Override
    public Object get(View view) {
        if (this.index == 6) {
            return view.getTransitionAlpha();
        }
        // Any index other than 6 reads the clip bounds.
        return view.getClipBounds();
    }

    @Override
    public void set(View view, Object value) {
        if (this.index == 6) {
            // value must be a Float here: another type throws ClassCastException, and null throws
            // NullPointerException on unboxing.
            view.setTransitionAlpha((Float) value);
        } else {
            view.setClipBounds((Rect) value);
        }
    }
}
