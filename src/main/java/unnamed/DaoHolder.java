/*
 * Fills per-work-spec lists from two tables, with one IN query each: tags are read as strings, and
 * progress is read as Data decoded from blobs. The caller creates the map keys and their empty
 * lists, and fill only adds rows whose work spec id matches a key.
 */
package unnamed;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.work.Data;
import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;

/**
 * Loads the tags and the progress of work specs for the raw work info query. Each map goes from a
 * work spec id to the list that receives that spec's rows.
 */
public final class DaoHolder {
    public final WorkDatabase database;

    public DaoHolder(WorkDatabase database) {
        this.database = database;
    }

    public void putFirst(ArrayMap<String, ArrayList> tags) {
        fill(tags, "SELECT tag, work_spec_id FROM WorkTag WHERE work_spec_id IN (", false);
    }

    public void putSecond(ArrayMap<String, ArrayList> progress) {
        fill(progress, "SELECT progress, work_spec_id FROM WorkProgress WHERE work_spec_id IN (", true);
    }

    private void fill(ArrayMap<String, ArrayList> lists, String select, boolean blob) {
        // An empty map would make an empty IN list, so no query is run.
        if (lists.isEmpty()) {
            return;
        }
        StringBuilder sql = new StringBuilder(select);
        // Adds one placeholder per key; the keys are bound in the map's iteration order through
        // keySet().toArray().
        PlaceholderUtil.appendPlaceholders(lists.size(), sql);
        sql.append(")");
        // The cursor is not copied (false) and has no cancellation signal (null).
        Cursor cursor = DBUtil.query(database, new SimpleSQLiteQuery(sql.toString(), lists.keySet().toArray()), false, null);
        try {
            while (cursor.moveToNext()) {
                // Column 1 is the work spec id; rows with a null id, an id missing from the map,
                // or a null list are skipped.
                ArrayList list = cursor.isNull(1) ? null : lists.get(cursor.getString(1));
                if (list != null) {
                    list.add(blob ? Data.fromByteArray(cursor.getBlob(0)) : cursor.getString(0));
                }
            }
        } finally {
            // The cursor is closed even when reading a row throws.
            cursor.close();
        }
    }
}
