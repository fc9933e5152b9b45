/*
 * Handler's post and sendMessage calls all reach sendMessageAtTime, so overriding it marks every
 * message they send as asynchronous when async is set. Messages sent with async false pass through
 * unchanged.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A handler on a given looper (normally the main one). When async is set, its messages are sent
 * asynchronous, so they are not held back by sync barriers.
 */
public class MainThreadHandler extends Handler {
    public final int kind;
    public final boolean async;

    public MainThreadHandler(Looper looper, int kind, boolean async) {
        super(looper);
        this.kind = kind;
        this.async = async;
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        if (this.async) {
            // The flag is set before the message is queued; once queued, the asynchronous marking
            // is what lets it pass sync barriers.
            msg.setAsynchronous(true);
        }
        return super.sendMessageAtTime(msg, uptimeMillis);
    }
}
