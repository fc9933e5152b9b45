/*
 * Splits sending into two steps: obtain captures the collector's current event time in a Token,
 * and post later sends an event stamped with that captured time.
 */
package unnamed;

/** Stamps events with their time and sends them through an EventCollector. */
public final class EventDispatcher {
    public final EventCollector collector;

    public EventDispatcher(EventCollector collector) {
        this.collector = collector;
    }

    public Token obtain() {
        return new Token(collector.currentEventTime());
    }

    public void post(Token token, int eventId, ListenerEvent event) {
        collector.sendEvent(token.timeMs, eventId, event);
    }
}
