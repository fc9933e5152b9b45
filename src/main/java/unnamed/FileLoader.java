/*
 * Reads a whole file synchronously on behalf of a coroutine, so it returns the bytes instead of a
 * suspension marker. A recording continuation is given the stream and buffer it used, and any I/O
 * failure is thrown unchecked.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import kotlin.coroutines.Continuation;

/**
 * Reads a whole file for a coroutine. The read does not suspend: read() returns the bytes at once
 * and leaves the continuation's stream and buffer set as it used them.
 */
public final class FileLoader {
    public final File file;

    public FileLoader(File file) {
        this.file = file;
    }

    /** The file's bytes; the continuation records the stream and buffer used. */
    public static Object read(FileLoader loader, Continuation continuation) {
        // Any other continuation type is accepted but gets nothing recorded.
        FileReadContinuation state = continuation instanceof FileReadContinuation ? (FileReadContinuation) continuation : null;
        try (FileInputStream stream = new FileInputStream(loader.file)) {
            // The buffer is sized from the length reported before reading; an empty file gives an
            // empty array.
            byte[] bytes = new byte[(int) loader.file.length()];
            int read = 0;
            // A single read may return fewer bytes than asked for, so reading loops until the
            // buffer is full or the stream ends.
            while (read < bytes.length) {
                int n = stream.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            // If the file shrank before being read, the array is trimmed; for example, a length of
            // 100 with only 60 bytes read returns 60 bytes.
            if (read < bytes.length) {
                bytes = java.util.Arrays.copyOf(bytes, read);
            }
            // The stream recorded here is closed by try-with-resources as soon as the method
            // returns.
            if (state != null) {
                state.stream = stream;
                state.buffer = bytes;
            }
            return bytes;
        } catch (IOException e) {
            // Wrapping the IOException lets the method declare no checked exception.
            throw new UncheckedIOException(e);
        }
    }
}
