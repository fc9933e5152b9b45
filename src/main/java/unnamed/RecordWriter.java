/*
 * Closeable sink for numbered fields, writing longs, byte arrays, ints and strings.
 */
package unnamed;

import java.io.Closeable;

public interface RecordWriter extends Closeable {

    void writeLongField(long value, int fieldNumber);

    void writeBytes(int i, byte[] bytes);

    void writeInt(int i);

    void writeString(int fieldNumber, String value);
}
