/*
 * Calls Window.setFlags with mask 8, so only the flag of value 8 changes: a flags value containing
 * 8 sets it and any other value clears it.
 */
package unnamed;

import android.view.Window;

/**
 * Sets or clears a window's not-focusable flag (8), leaving its other flags alone.
 */
public final class FlagSetter {
    private FlagSetter() {
    }

    public static void setFlags(Window window, int flags) {
        window.setFlags(flags, 8);
    }
}
