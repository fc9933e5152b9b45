/*
 * ByteArrayOutputStream whose toString decodes the written bytes with the charset from
 * charsetHolder, dropping one trailing carriage return.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

public final class TrimmedByteStream extends ByteArrayOutputStream {
    public final CharsetHolder charsetHolder;

    public TrimmedByteStream(CharsetHolder charsetHolder, int i) {
        super(i);
        this.charsetHolder = charsetHolder;
    }

    @Override // java.io.ByteArrayOutputStream
    public final String toString() {
        int validLength = this.count;
        // Only one final byte 13 is removed: the bytes a, b, 13, 13 become a, b, 13, and a final
        // line feed is kept.
        if (validLength > 0 && this.buf[validLength - 1] == 13) {
            validLength--;
        }
        try {
            return new String(this.buf, 0, validLength, this.charsetHolder.charset.name());
        } catch (UnsupportedEncodingException e) {
            CueFunctions.throwAssertion(e);
            return null;
        }
    }
}
