/*
 * Forwards to FontsContract.fetchFonts with no cancellation signal, so the call blocks until the
 * provider answers. A missing provider package surfaces as NameNotFoundException.
 */
package unnamed;

import android.content.Context;
import android.provider.FontRequest;
import android.provider.FontsContract;

/** Asks a downloadable-font provider for the fonts of a request. */
public final class FontProviderHelper {
    public FontsContract.FontFamilyResult fetchFonts(Context context, FontRequest request)
            throws android.content.pm.PackageManager.NameNotFoundException {
        return FontsContract.fetchFonts(context, null, request);
    }
}
