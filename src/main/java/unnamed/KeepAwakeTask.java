/*
 * A Runnable that changes the main activity's keep-screen-on window flag and then completes the
 * Flutter method call with null.
 */
package unnamed;

import com.obdavex.app.MainActivity;

import io.flutter.plugin.common.MethodChannel;

/** Sets or clears the activity window's keep-screen-on flag, then answers the call. */
public final class KeepAwakeTask implements Runnable {
    /** WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON. */
    private static final int FLAG_KEEP_SCREEN_ON = 0x80;

    public final boolean keepAwake;
    public final MainActivity activity;
    public final MethodChannel.Result result;

    public KeepAwakeTask(boolean keepAwake, MainActivity activity, MethodChannel.Result result) {
        this.keepAwake = keepAwake;
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        if (keepAwake) {
            activity.getWindow().addFlags(FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(FLAG_KEEP_SCREEN_ON);
        }
        // The call is answered only after the flag has been applied, so the Dart side resumes once
        // the window has changed.
        result.success(null);
    }
}
