/*
 * A writable byte destination over okio Buffers. write takes byteCount bytes from source, and the
 * interface also has flush, close and a Timeout accessor.
 */
package unnamed;

import java.io.Closeable;
import java.io.Flushable;

import okio.Timeout;

public interface Sink extends Closeable, Flushable {
    Timeout timeout();

    @Override // java.io.Closeable, java.lang.AutoCloseable
    void close() throws java.io.IOException;

    @Override // java.io.Flushable
    void flush() throws java.io.IOException;

    void write(okio.Buffer source, long byteCount) throws java.io.IOException;
}
