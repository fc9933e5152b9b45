/*
 * Holds one RTSP session's mutable state and the callbacks it reports to. The constructor pulls
 * credentials from the uri's user info, then builds the client, passing the session itself in.
 * fail is the error path: it stops any scheduled keep-alive before calling the error callback.
 */
package unnamed;

import android.net.Uri;
import android.util.SparseArray;

import java.util.List;

/**
 * The client state of one RTSP session. state is -1 uninitialized, 0 init, 1 ready, 2 playing.
 * client builds and sends the requests; pending holds them by CSeq until answered.
 */
public final class RtspSession {
    /** Takes the playback start: the start time and each track's RTP timing. */
    public interface RtpSender {
        void setRtpInfo(long startTimeUs, List trackTimings);
    }

    /** Told of the session's progress. */
    public interface Events {
        void onDescribed(Headers headers, BodyParser description);

        void onReady();
    }

    public final InterpreterOptions client;
    public final SparseArray<Request> pending = new SparseArray<>();
    public final ErrorCallback errorCallback;
    public final RtpSender rtpSender;
    public final MessageChannel outgoing;
    public final Events events;
    /** Sent as User-Agent. */
    public final String host;
    public Uri uri;
    public String sessionId;
    public int state = -1;
    /**
     * The default matches parseSession's 60 s for a Session header that gives no timeout.
     */
    public long sessionTimeoutMs = 60_000L;
    /**
     * Starts at Long.MIN_VALUE + 1.
     */
    public long playbackTimeUs = -9223372036854775807L;
    public KeepAliveTask keepAlive;
    public ServerAddress redirectAddress;
    public Challenge challenge;
    public boolean authRetried;

    public RtspSession(Uri uri, String host, MessageChannel outgoing, ErrorCallback errorCallback, RtpSender rtpSender,
            Events events) {
        this.uri = uri;
        this.host = host;
        this.outgoing = outgoing;
        this.errorCallback = errorCallback;
        this.rtpSender = rtpSender;
        this.events = events;
        // Null when the uri carries no user name and password.
        this.redirectAddress = RtspUtil.resolveRedirect(uri);
        // Built last, after every other field is assigned, because it receives this.
        this.client = new InterpreterOptions(this);
    }

    public void onSessionReady() {
        events.onReady();
    }

    /** Ends the session's keep-alive and reports the error. */
    public static void fail(RtspSession session, RtspError error) {
        KeepAliveTask keepAlive = session.keepAlive;
        if (keepAlive != null) {
            // Removing the queued runnable and clearing scheduled together keep the keep-alive
            // from firing after the failure.
            keepAlive.handler.removeCallbacks(keepAlive);
            keepAlive.scheduled = false;
        }
        // For an error built from a cause, the message passed here is that cause's toString.
        session.errorCallback.onError(error.getMessage(), error);
    }
}
