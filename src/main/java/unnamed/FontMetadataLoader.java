/*
 * Wraps a font-provider fetch for one request. fetchFont asks FontProviderHelper and reduces the
 * answer to the first font's code and uri, throwing on a non-OK status or an empty list. cleanUp
 * clears the callback under lock, so code that reads callback under the same lock sees it cleared.
 */
package unnamed;

import android.content.Context;
import android.provider.FontRequest;
import android.provider.FontsContract;

/** Loads the emoji font named by a font request, then tells its callback, once. */
public final class FontMetadataLoader {
    public final Object lock = new Object();
    public final Context context;
    public final FontRequest request;
    public final FontProviderHelper fontHelper;
    /** Cleared once the load has ended. */
    public LoaderCallback callback;

    public FontMetadataLoader(Context context, FontRequest request, FontProviderHelper fontHelper, LoaderCallback callback) {
        // Keeping the application context means an activity passed in is not held for the loader's
        // lifetime.
        this.context = context.getApplicationContext();
        this.request = request;
        this.fontHelper = fontHelper;
        this.callback = callback;
    }

    /** The first font of the provider's answer; a failed fetch throws. */
    public FontInfo fetchFont() throws Exception {
        FontsContract.FontFamilyResult result = fontHelper.fetchFonts(context, request);
        if (result.getStatusCode() != FontsContract.FontFamilyResult.STATUS_OK) {
            throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
        }
        FontsContract.FontInfo[] fonts = result.getFonts();
        if (fonts == null || fonts.length == 0) {
            throw new RuntimeException("fetchFonts failed (empty result)");
        }
        // Only fonts[0] is used. Its own result code is copied without being checked, so the
        // caller must test it against 0.
        return new FontInfo(fonts[0].getResultCode(), fonts[0].getUri());
    }

    public void cleanUp() {
        synchronized (lock) {
            callback = null;
        }
    }
}
