/*
 * Text helpers over okio buffers: a lowercase hex alphabet as UTF-8 bytes and a line reader that
 * drops LF or CRLF endings.
 */
package unnamed;

import kotlin.text.Charsets;

public abstract class SourceLines {
    public static final byte[] HEX_DIGITS = "0123456789abcdef".getBytes(Charsets.UTF_8);

    public static final String readLine(okio.Buffer bufferedSource, long j) throws java.io.EOFException {
        // j is the offset of the newline. If the byte before it is 13, a carriage return, it is
        // dropped and two bytes are skipped; e.g. "ab\r\n" with j=3 gives "ab". Otherwise j bytes
        // are read and one is skipped.
        if (j <= 0 || bufferedSource.getByte(j - 1) != 13) {
            String readString = bufferedSource.readString(j, Charsets.UTF_8);
            bufferedSource.skip(1L);
            return readString;
        }
        String readString2 = bufferedSource.readString(j - 1, Charsets.UTF_8);
        bufferedSource.skip(2L);
        return readString2;
    }
}
