/*
 * An immutable pair that fetchFont copies from the first font in a provider's answer.
 */
package unnamed;

import android.net.Uri;

/** A font fetched from a font provider: the provider's result code (0 is OK) and the font's uri. */
public final class FontInfo {
    public final int resultCode;
    public final Uri uri;

    public FontInfo(int resultCode, Uri uri) {
        this.resultCode = resultCode;
        this.uri = uri;
    }
}
