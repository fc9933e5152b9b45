/*
 * Holds the current cursor, swaps it in changeCursor and closes the one it replaces, and gives the
 * text of a row through convertToString.
 */
package unnamed;

import android.database.Cursor;

/**
 * An adapter over the rows of a cursor; {@link CursorFilter} swaps in the cursor of each new
 * query.
 */
public abstract class CursorListAdapter {
    public Cursor cursor;

    /** Text for a row, used when a row is picked. */
    public CharSequence convertToString(Cursor row) {
        // A null row gives empty text.
        return row == null ? "" : row.toString();
    }

    /** Puts the new cursor in place and closes the old one. */
    public void changeCursor(Cursor newCursor) {
        Cursor old = this.cursor;
        // Passing the current cursor again returns early, so a cursor still in use is not closed.
        if (old == newCursor) {
            return;
        }
        // The field is replaced before the old cursor is closed.
        this.cursor = newCursor;
        if (old != null) {
            old.close();
        }
    }
}
