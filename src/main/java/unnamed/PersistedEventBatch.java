/*
 * A serializable map from app key to event list. addEvents creates a key's list on first use and
 * appends in order, so an event added twice appears twice.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** App events kept on disk between sends, per access token and application. */
public final class PersistedEventBatch implements Serializable {
    private static final long serialVersionUID = 1L;
    public final HashMap<AppKey, List<AppEvent>> events = new HashMap<>();

    /** Appends events under key; a null list adds nothing. */
    public final void addEvents(AppKey key, List events) {
        if (events == null) return;
        List<AppEvent> list = this.events.get(key);
        if (list == null) {
            list = new ArrayList<>();
            this.events.put(key, list);
        }
        list.addAll(events);
    }
}
