/*
 * When getApplicationContext returns null, the passed context itself is kept. Note that the method
 * is called twice.
 */
package unnamed;

import android.content.Context;

/** Holds the application context, so that a holder never keeps an activity alive. */
public final class ContextHelper {
    public final Context context;

    public ContextHelper(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
