/*
 * Timestamps come from elapsedRealtime, which counts from boot and includes deep sleep. sendEvent
 * keeps only the latest time for each event id, replacing earlier ones, and then sends the event
 * to the listeners.
 */
package unnamed;

import android.os.SystemClock;

import java.util.HashMap;

/** Collects playback events and hands each to the registered listeners, stamped with its time. */
public final class EventCollector {
    public final ListenerSet listeners = new ListenerSet();
    /** The time of the last event of each id. */
    public final HashMap<Integer, Long> eventTimes = new HashMap<>();

    public long currentEventTime() {
        return SystemClock.elapsedRealtime();
    }

    public void sendEvent(long eventTime, int eventId, ListenerEvent event) {
        eventTimes.put(eventId, eventTime);
        listeners.send(event);
    }
}
