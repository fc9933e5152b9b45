/*
 * Maps two boolean window settings to flag values: not touchable passes 16 (the platform's
 * FLAG_NOT_TOUCHABLE) and not focusable passes 8, while false passes 0.
 */
package unnamed;

import android.view.Window;

public final class WindowFlagsSetter extends WindowBase {

    public WindowFlagsSetter(Window window) {
        super(window);
    }

    @Override
    public final void setNotTouchable(boolean value) {
        WindowFlagSetter.setFlags(window, value ? 16 : 0);
    }

    @Override
    public final void setNotFocusable(boolean value) {
        FlagSetter.setFlags(window, value ? 8 : 0);
    }
}
