package unnamed;

import java.io.Closeable;
import java.io.Flushable;

/**
 * Byte destination that is closeable, flushable and has a timeout.
 */
public interface Sink extends Closeable, Flushable {
    Timeout timeout();

    @Override // java.io.Closeable, java.lang.AutoCloseable
    void close();

    @Override // java.io.Flushable
    void flush();

    void write(DataBuffer source, long byteCount);
}
