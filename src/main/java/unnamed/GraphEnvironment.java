/*
 * Prefers the application context and falls back to the given context when getApplicationContext
 * returns null; a null context throws.
 */
package unnamed;

import android.content.Context;

/** Where a graph runs: the app context its assets come from. */
public final class GraphEnvironment {
    private final Context context;

    public GraphEnvironment(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }
}
