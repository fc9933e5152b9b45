package unnamed;

import java.io.Closeable;

/**
 * Byte source that is closeable and has a timeout.
 */
public interface Source extends Closeable {
    long read(DataBuffer sink, long byteCount);

    Timeout timeout();
}
