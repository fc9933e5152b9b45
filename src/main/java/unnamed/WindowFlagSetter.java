/*
 * Window.setFlags with mask 16 changes only that bit. Passing 16 sets it, and passing 0 clears it.
 */
package unnamed;

import android.view.Window;

/**
 * Sets or clears a window's not-touchable flag (16), leaving its other flags alone.
 */
public final class WindowFlagSetter {
    private WindowFlagSetter() {
    }

    public static void setFlags(Window window, int flags) {
        window.setFlags(flags, 16);
    }
}
