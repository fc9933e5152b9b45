/*
 * Supplies Room with the SQL and the column bindings that write one TaggedPayload as a
 * WorkProgress row: its tag becomes the work spec id and its codec Data is serialised into the
 * progress blob.
 */
package unnamed;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.work.Data;

/** Inserts or replaces a work spec's progress (a TaggedPayload: work spec id and progress data). */
public final class WorkProgressInserter extends EntityInsertionAdapter<TaggedPayload> {
    public WorkProgressInserter(RoomDatabase database, int kind) {
        super(database);
    }

    @Override
    protected String createQuery() {
        return "INSERT OR REPLACE INTO `WorkProgress` (`work_spec_id`,`progress`) VALUES (?,?)";
    }

    @Override
    protected void bind(SupportSQLiteStatement statement, TaggedPayload progress) {
        // Placeholder 1 is the work_spec_id column, and the indexes follow the column order in
        // createQuery; a null tag binds SQL NULL instead of throwing.
        if (progress.tag == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, progress.tag);
        }
        // The Data is flattened to bytes for the blob column; when that yields null, the column
        // gets NULL.
        byte[] bytes = Data.toByteArrayInternal(progress.codec);
        if (bytes == null) {
            statement.bindNull(2);
        } else {
            statement.bindBlob(2, bytes);
        }
    }
}
