/*
 * Holds process-wide static state: an Android context, a cached Boolean flag and a closed-empty
 * marker symbol.
 */
package unnamed;

import android.content.Context;

public abstract class AppContextHolder {
    public static Context appContext;
    public static Boolean cachedFlag;
    public static final kotlinx.coroutines.internal.Symbol closedEmptyMarker = new kotlinx.coroutines.internal.Symbol("CLOSED_EMPTY");
}
