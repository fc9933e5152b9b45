/*
 * Wraps an Android Handler so work can be posted to its thread as Runnables or as what/obj
 * messages.
 */
package unnamed;

import android.os.Handler;

/** A Handler that work is posted to. */
public final class HandlerWrapper {
    public final Handler handler;

    public HandlerWrapper(Handler handler) {
        this.handler = handler;
    }

    public boolean post(Runnable runnable) {
        return handler.post(runnable);
    }

    /** Sends message what carrying obj. */
    public void send(int what, Object obj) {
        // obtainMessage draws from the Message pool, and sendToTarget delivers to this handler's
        // handleMessage on the handler's thread.
        handler.obtainMessage(what, obj).sendToTarget();
    }
}
