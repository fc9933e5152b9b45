/*
 * Calls getApplicationContext once and returns the passed context when the result is null. The
 * rule matches ContextHelper, given as a static function.
 */
package unnamed;

import android.content.Context;

/** The context a long-lived holder keeps: the application context, or the context itself when it has none. */
public final class ContextHolders {
    private ContextHolders() {
    }

    public static Context of(Context context) {
        Context application = context.getApplicationContext();
        return application != null ? application : context;
    }
}
