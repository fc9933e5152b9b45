/*
 * Serves media bytes from an in-memory ByteBuffer as an Android MediaDataSource. The reported size
 * is the buffer limit, and each read moves the buffer's shared position. close does nothing.
 */
package unnamed;

import android.media.MediaDataSource;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class ByteBufferMediaDataSource extends MediaDataSource {
    @Override
    public final void close() {
    }

    @Override
    public final long getSize() {
        return this.buffer.limit();
    }

    @Override
    public final int readAt(long position, byte[] buffer, int offset, int size) {
        ByteBuffer source = this.buffer;
        // A position at or past the limit returns -1 as end of data. Otherwise up to size bytes
        // are copied; for example, limit 100, position 90 and size 32 copy 10 bytes.
        if (position >= source.limit()) {
            return -1;
        }
        ((Buffer) source).position((int) position);
        int count = Math.min(size, source.remaining());
        source.get(buffer, offset, count);
        return count;
    }

    public final ByteBuffer buffer;

    public ByteBufferMediaDataSource(ByteBuffer buffer) {
        this.buffer = buffer;
    }
}
