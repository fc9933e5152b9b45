/*
 * Builds a relative URI string whose path is the app's package name plus /app_indexing, with tree
 * and session.id added as encoded query parameters.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

/** Builds the app-indexing request path for a view tree. */
public final class PathBuilder {
    private PathBuilder() {
    }

    public static String build(String tree, Session session, Context context) {
        return new Uri.Builder().path(context.getPackageName() + "/app_indexing")
                .appendQueryParameter("tree", tree)
                .appendQueryParameter("session_id", session.id)
                .build().toString();
    }
}
