/*
 * A Runnable whose kind field picks its work: kind 21 gathers data from the activity and answers
 * the Flutter MethodChannel result, and any other kind throws IllegalArgumentException.
 */
package unnamed;

import com.obdavex.app.MainActivity;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

/** A task whose kind picks its work; it answers the call it was given. */
public final class TaggedRunnable implements Runnable {
    public final int kind;
    public final MainActivity activity;
    public final MethodChannel.Result result;

    public TaggedRunnable(int kind, MainActivity activity, MethodChannel.Result result) {
        this.kind = kind;
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        switch (kind) {
            case 21:
                // Collects the root signals off the main thread and replies on the UI thread.
                Map signals = activity.collectRootSignals();
                // A Flutter result must be answered on the platform's main thread, so the reply is
                // posted there.
                activity.runOnUiThread(() -> result.success(signals));
                return;
            default:
                throw new IllegalArgumentException("unknown kind " + kind);
        }
    }
}
