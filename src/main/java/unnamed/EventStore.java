/*
 * Holds the two clocks, the store config and a schema manager for a database-backed event store.
 * Every getDatabase call asks the schema manager for its writable database.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.runtime.time.Clock;

import java.util.function.Function;

/** The store of transport events waiting for upload, kept in the database that schemaManager opens. */
public final class EventStore {
    public final Clock wallClock;
    public final Clock monotonicClock;
    public final EventStoreConfig config;
    private final SchemaManager schemaManager;

    public EventStore(Clock wallClock, Clock monotonicClock, EventStoreConfig config, SchemaManager schemaManager) {
        this.wallClock = wallClock;
        this.monotonicClock = monotonicClock;
        this.config = config;
        this.schemaManager = schemaManager;
    }

    public SQLiteDatabase getDatabase() {
        // Nothing is cached here; each call goes back to the schema manager.
        return schemaManager.getWritableDatabase();
    }

    /** Applies function to the cursor and closes it. */
    public static Object tryWithCursor(Cursor cursor, Function<Cursor, ?> function) {
        try {
            // The cursor is closed whether function returns or throws, so callers must not close
            // it themselves or use it after the call.
            return function.apply(cursor);
        } finally {
            cursor.close();
        }
    }
}
