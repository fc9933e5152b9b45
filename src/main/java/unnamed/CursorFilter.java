/*
 * Filters search suggestions for a CursorListAdapter that must be a SearchSuggestionsAdapter.
 * performFiltering runs the suggestions query for the typed text and packs the cursor into
 * FilterResults. publishResults then swaps that cursor into the adapter, and result strings come
 * from the adapter's convertToString.
 */
package unnamed;

import android.database.Cursor;
import android.view.View;
import android.widget.Filter;

public final class CursorFilter extends Filter {
    public CursorListAdapter adapter;

    @Override // android.widget.Filter
    public final CharSequence convertResultToString(Object obj) {
        return this.adapter.convertToString((Cursor) obj);
    }

    @Override // android.widget.Filter
    public final Filter.FilterResults performFiltering(CharSequence charSequence) {
        SearchSuggestionsAdapter suggestionsAdapter = (SearchSuggestionsAdapter) this.adapter;
        View searchView = suggestionsAdapter.searchView;
        // A null constraint queries with an empty string.
        String query = charSequence == null ? "" : charSequence.toString();
        Cursor cursor;
        // Queries only while both the search view and its window are visible; otherwise the result
        // is empty.
        if (searchView.getVisibility() == View.VISIBLE && searchView.getWindowVisibility() == View.VISIBLE) {
            try {
                cursor = suggestionsAdapter.querySuggestions(suggestionsAdapter.searchable, query);
                if (cursor != null) {
                    // Fills the cursor window here, off the main thread.
                    cursor.getCount();
                }
            } catch (RuntimeException e) {
                // A failing query is logged and treated as no results instead of propagating.
                io.sentry.android.core.SentryLogcatAdapter.w("SuggestionsAdapter", "Search suggestions query threw an exception.", e);
                cursor = null;
            }
        } else {
            cursor = null;
        }
        Filter.FilterResults filterResults = new Filter.FilterResults();
        if (cursor != null) {
            filterResults.count = cursor.getCount();
            filterResults.values = cursor;
        } else {
            filterResults.count = 0;
            filterResults.values = null;
        }
        return filterResults;
    }

    @Override // android.widget.Filter
    public final void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
        CursorListAdapter cursorAdapter = this.adapter;
        Cursor cursor = cursorAdapter.cursor;
        Object obj = filterResults.values;
        // Skips null results and a cursor the adapter already holds, so changeCursor is never
        // handed its current cursor.
        if (obj == null || obj == cursor) {
            return;
        }
        cursorAdapter.changeCursor((Cursor) obj);
    }
}
