/*
 * Builds a content uri from a searchable's suggestion settings and queries its provider for rows
 * matching the typed text.
 */
package unnamed;

import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

/**
 * Suggestions of a search view, read from the content provider that the searchable names.
 */
public class SearchSuggestionsAdapter extends CursorListAdapter {
    public final Context context;
    public final View searchView;
    public final SearchableInfo searchable;

    public SearchSuggestionsAdapter(Context context, View searchView, SearchableInfo searchable) {
        this.context = context;
        this.searchView = searchView;
        this.searchable = searchable;
    }

    /**
     * Queries the suggestion provider of info for query, at most 50 rows; null when info names
     * no provider.
     */
    public Cursor querySuggestions(SearchableInfo info, String query) {
        // A null info and a searchable without a suggest authority both end here with null, before
        // any query is made.
        String authority = info == null ? null : info.getSuggestAuthority();
        if (authority == null) {
            return null;
        }
        Uri.Builder builder = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(authority).query("").fragment("");
        String path = info.getSuggestPath();
        if (path != null) {
            builder.appendEncodedPath(path);
        }
        builder.appendPath(SearchManager.SUGGEST_URI_PATH_QUERY);
        String selection = info.getSuggestSelection();
        String[] selectionArgs = null;
        // With a selection, the text is bound as its argument. Without one, the text becomes the
        // last path segment after SUGGEST_URI_PATH_QUERY, for example .../search_suggest_query/cat
        // with limit=50 for the text cat.
        if (selection != null) {
            selectionArgs = new String[]{query};
        } else {
            builder.appendPath(query);
        }
        // Asks the provider for at most 50 rows through a limit query parameter.
        builder.appendQueryParameter("limit", String.valueOf(50));
        // No projection or sort order is passed; the resolver returns null when it cannot reach a
        // provider for the uri.
        return this.context.getContentResolver().query(builder.build(), null, selection, selectionArgs, null);
    }
}
