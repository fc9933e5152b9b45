/*
 * Holds shared byte-level constants: a UTF-8 charset and one reusable zero-length byte array. When
 * the class loads, its static initializer also looks up the US-ASCII and ISO-8859-1 charsets and
 * wraps the empty array.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public abstract class ByteConstants {
    public static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * A single shared empty array that callers can use instead of allocating their own.
     */
    public static final byte[] EMPTY_BYTES = new byte[0];

    static {
        Charset.forName("US-ASCII");
        Charset.forName("ISO-8859-1");
        ByteBuffer.wrap(EMPTY_BYTES);
        // Read limit check for an empty buffer; never fails at size 0.
        int capacity = 0 + 0;
        try {
            if (capacity < 0) {
                throw ProtoParseException.negativeSize();
            } else if (capacity > Integer.MAX_VALUE) {
                throw ProtoParseException.sizeTooLarge();
            }
        } catch (ProtoParseException e) {
            throw new IllegalArgumentException(e);
        }
    }

}
