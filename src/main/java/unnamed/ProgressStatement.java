/*
 * Room shared statement whose SQL is chosen by the kind fixed at construction.
 */
package unnamed;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

/**
 * WorkManager's shared delete statements on the WorkProgress table: kind 1 deletes one work spec's
 * progress (its id bound at 1), kind 2 deletes all progress.
 */
public final class ProgressStatement extends SharedSQLiteStatement {
    private final int kind;

    public ProgressStatement(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    protected String createQuery() {
        // Any kind other than 1, not only 2, gets the delete-all query.
        return kind == 1 ? "DELETE from WorkProgress where work_spec_id=?" : "DELETE FROM WorkProgress";
    }
}
