/*
 * Holds a player's shared parts, sets up its handler wrapper, looper and event dispatcher from the
 * event handler, and offers two operations: delivering a message to every renderer of one track
 * type, and posting an event unless released.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.media3.common.util.Clock;

import java.util.ArrayList;

/**
 * A player's core: its context, its audio session id (kept per thread), its renderers, and the
 * handler its events are posted on. Once released it posts nothing more.
 */
public final class Muxer {
    /** A renderer and the track type it plays. */
    public static final class RendererSlot {
        public final int trackType;
        public final PendingMessage.Receiver renderer;

        public RendererSlot(int trackType, PendingMessage.Receiver renderer) {
            this.trackType = trackType;
            this.renderer = renderer;
        }
    }

    public final Context context;
    public final ThreadedValue audioSessionState;
    /**
     * Matched by track type in sendRendererMessage; several slots may share one type.
     */
    public final ArrayList<RendererSlot> renderers = new ArrayList<>();
    public final Handler eventHandler;
    public final ListenerSet listeners = new ListenerSet();
    public final HandlerWrapper handler;
    public final EventDispatcher dispatcher;
    /** The clock the player's handlers are built on. */
    public final Clock clock = Clock.DEFAULT;
    /** The looper playback work runs on: the event handler's. */
    public final Looper playbackLooper;
    public Timeline timeline = Timeline.EMPTY;
    /**
     * Volatile so a release on one thread stops posts checked on another.
     */
    public volatile boolean released;

    public Muxer(Context context, ThreadedValue audioSessionState, Handler eventHandler) {
        this.context = context;
        this.audioSessionState = audioSessionState;
        this.eventHandler = eventHandler;
        this.handler = new HandlerWrapper(eventHandler);
        // Playback work and events share this one looper.
        this.playbackLooper = eventHandler.getLooper();
        // The dispatcher is built around a fresh EventCollector per core.
        this.dispatcher = new EventDispatcher(new EventCollector());
    }

    /** Hands payload, as a message of messageType, to every renderer of trackType. */
    public void sendRendererMessage(int trackType, Object payload, int messageType) {
        for (RendererSlot slot : renderers) {
            if (slot.trackType == trackType) {
                try {
                    // A renderer's PlaybackFailure is logged and the loop goes on to the next
                    // matching renderer; other exceptions propagate.
                    slot.renderer.handleMessage(messageType, payload);
                } catch (PlaybackFailure e) {
                    android.util.Log.e("Muxer", "renderer message failed", e);
                }
            }
        }
    }

    /** Posts event what with its argument and id to the event handler. */
    public void postEvent(int what, int arg, int eventId) {
        if (!released) {
            // Message fields: what, arg1 is arg, arg2 is eventId.
            eventHandler.obtainMessage(what, arg, eventId).sendToTarget();
        }
    }
}
