/*
 * Holds one event store per app key. keys() returns a copy of the key set taken under the object's
 * lock, so later map changes don't alter it.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/** The event stores waiting to be sent, one per access token and application. */
public final class PendingEvents {
    public final HashMap<AppKey, AppEventStore> states = new HashMap<>();

    public final synchronized Set<AppKey> keys() {
        return new HashSet<>(states.keySet());
    }
}
