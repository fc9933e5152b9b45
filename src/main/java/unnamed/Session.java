/*
 * An app session identified by a random UUID string.
 */
package unnamed;

import java.util.Date;
import java.util.UUID;

/** An app session: its id; startDate is when the process's first session began. */
public final class Session {
    /**
     * Set once when the class is loaded, so every Session in the process shares the same date.
     */
    public static final Date startDate = new Date();
    public final String id;

    public Session(String id) {
        this.id = id;
    }

    public static Session create() {
        return new Session(UUID.randomUUID().toString());
    }
}
