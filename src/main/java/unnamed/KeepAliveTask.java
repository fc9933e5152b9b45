/*
 * A Runnable that sends one request per run and reposts itself on the main looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

/** Keeps an RTSP session alive by sending OPTIONS every interval while scheduled. */
public final class KeepAliveTask implements Runnable {
    public final RtspSession session;
    public final long intervalMs;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean scheduled;

    public KeepAliveTask(RtspSession session, long intervalMs) {
        this.session = session;
        this.intervalMs = intervalMs;
    }

    @Override
    public void run() {
        InterpreterOptions client = session.client;
        client.sendRequest(client.buildRequest(4, session.sessionId, java.util.Collections.emptyMap(), session.uri));
        // Each run schedules the next, so the sends repeat until something removes the callback;
        // the scheduled flag is not touched here.
        handler.postDelayed(this, intervalMs);
    }
}
