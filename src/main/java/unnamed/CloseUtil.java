package unnamed;

import java.io.Closeable;
import java.io.IOException;

/** Closes a resource after a block: an error from close is added to the block's own error. */
public final class CloseUtil {
    private CloseUtil() {
    }

    /**
     * Closes the resource, if any. With no cause a failing close throws; with a cause the close
     * error is suppressed onto the cause, which the caller rethrows.
     */
    public static void closeFinally(Closeable closeable, Throwable cause) throws IOException {
        if (closeable == null) {
            return;
        }
        if (cause == null) {
            closeable.close();
            return;
        }
        try {
            closeable.close();
        } catch (Throwable closeError) {
            cause.addSuppressed(closeError);
        }
    }
}
