/*
 * Wraps ExifInterface to add readInt, which takes the default before the tag, the reverse of
 * getAttributeInt's order.
 */
package unnamed;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/** Reads a picture's EXIF tags from a file path or a stream. */
public final class ExifReader extends ExifInterface {
    public ExifReader(String path) throws IOException {
        super(path);
    }

    public ExifReader(InputStream stream) throws IOException {
        super(stream);
    }

    /** The tag's integer value, or defaultValue when the tag is absent or not a number. */
    public int readInt(int defaultValue, String tag) {
        // The arguments are swapped back into getAttributeInt's order of tag first, then default.
        return getAttributeInt(tag, defaultValue);
    }
}
