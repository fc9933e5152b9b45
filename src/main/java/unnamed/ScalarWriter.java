/*
 * Sink interface for encoders that emit a single string or boolean, either of which may fail with
 * IOException.
 */
package unnamed;

import java.io.IOException;

/**
 * Where a scalar encoder writes its one value. Both methods return the writer, so calls can be
 * chained.
 */
public interface ScalarWriter {
    ScalarWriter writeString(String value) throws IOException;

    ScalarWriter writeBoolean(boolean value) throws IOException;
}
