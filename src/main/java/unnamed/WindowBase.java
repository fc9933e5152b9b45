/*
 * Abstract controller over one fixed Window; subclasses decide how the touch and focus settings
 * are applied to it.
 */
package unnamed;

import android.view.Window;

/**
 * Controls whether a window takes touches and focus.
 */
public abstract class WindowBase {
    public final Window window;

    protected WindowBase(Window window) {
        this.window = window;
    }

    /** Makes the window pass touches through (true) or take them (false). */
    public abstract void setNotTouchable(boolean value);

    /** Keeps the window from taking focus (true) or lets it (false). */
    public abstract void setNotFocusable(boolean value);
}
