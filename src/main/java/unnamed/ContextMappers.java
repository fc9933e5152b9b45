/*
 * LOAD_CONTEXTS walks a cursor to its end and builds one TransportContext per row, in row order.
 * Column 0 is never read.
 */
package unnamed;

import android.database.Cursor;
import android.util.Base64;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.util.PriorityMapping;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/** Reads query rows of (_id, backend_name, priority, extras) into transport contexts. */
public final class ContextMappers {
    public static final Function<Cursor, List<TransportContext>> LOAD_CONTEXTS = cursor -> {
        List<TransportContext> contexts = new ArrayList<>();
        // On a fresh cursor, moveToNext starts before the first row, so every row is read. The
        // cursor is not closed here.
        while (cursor.moveToNext()) {
            // Extras are stored as Base64 text. A null column gives null extras, not an empty
            // array.
            String extras = cursor.getString(3);
            contexts.add(TransportContext.builder()
                    .setBackendName(cursor.getString(1))
                    .setPriority(PriorityMapping.valueOf(cursor.getInt(2)))
                    .setExtras(extras == null ? null : Base64.decode(extras, Base64.DEFAULT))
                    .build());
        }
        return contexts;
    };

    private ContextMappers() {
    }
}
