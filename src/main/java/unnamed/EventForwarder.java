/*
 * Has only a private, empty constructor, so no instance can be made from outside.
 */
package unnamed;

/**
 * Forwards app events to the on-device event service (DispatchRunnable kind 6); errors there are
 * reported against this class.
 */
public final class EventForwarder {
    private EventForwarder() {
    }
}
