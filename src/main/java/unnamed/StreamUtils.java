/*
 * Copies all bytes from one stream to another and returns the count as a long, so totals past 2 GB
 * do not overflow.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Stream copying. */
public final class StreamUtils {
    private StreamUtils() {
    }

    /** Copies the input to its end into the output with a buffer of the given size; closes neither. */
    public static long copy(InputStream in, OutputStream out, int bufferSize) throws IOException {
        // bufferSize must be positive: a zero-length buffer makes read return 0 every time, and a
        // negative size throws.
        byte[] buffer = new byte[bufferSize];
        long total = 0;
        int read;
        while ((read = in.read(buffer)) >= 0) {
            out.write(buffer, 0, read);
            total += read;
        }
        return total;
    }
}
