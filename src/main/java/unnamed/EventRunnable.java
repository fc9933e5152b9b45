/*
 * Defers one of two actions to whatever executor runs it. The constructor checks nothing, so a
 * wrong kind or argument type shows up only when run is called, as UnsupportedOperationException
 * or ClassCastException.
 */
package unnamed;

import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

/**
 * A Runnable chosen by kind. Kind 26 logs a codeless event: first is its name, second its
 * parameters. Kind 17 tells a session's error listener (first) that its config (second) needs a
 * reset. Other kinds are not written yet.
 */
public final class EventRunnable implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public EventRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (kind) {
            case 26:
                // A new logger is made on every run from the SDK runtime's context, so nothing is
                // kept between runs.
                AppEventsLogger.newLogger(SdkRuntime.getContext()).logEvent((String) first, (Bundle) second);
                return;
            case 17:
                ((SessionErrorListener) first).onError((SessionConfig) second);
                return;
            default:
                throw new UnsupportedOperationException("EventRunnable kind " + kind);
        }
    }
}
