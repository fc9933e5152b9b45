/*
 * Opens the first font's uri through the content resolver, builds a Typeface from its file
 * descriptor and restyles it when needed. Every failure gives null, an empty array included.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.os.ParcelFileDescriptor;

/** Makes a typeface from fetched fonts. */
public final class TypefaceFactory {
    private TypefaceFactory() {
    }

    /** The typeface of the first font, or null when it cannot be read. */
    public static Typeface create(Context context, FontInfo[] fonts, int style) {
        if (fonts.length == 0) {
            return null;
        }
        // try-with-resources closes the descriptor once building is done. Only fonts[0] is ever
        // used.
        try (ParcelFileDescriptor fd = context.getContentResolver().openFileDescriptor(fonts[0].uri, "r")) {
            if (fd == null) {
                return null;
            }
            Typeface typeface = new Typeface.Builder(fd.getFileDescriptor()).build();
            // NORMAL returns the built face as it is; any other style derives a styled face from
            // it.
            return style == Typeface.NORMAL ? typeface : Typeface.create(typeface, style);
        } catch (Exception e) {
            return null;
        }
    }
}
