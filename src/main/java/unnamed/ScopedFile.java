package unnamed;

import java.io.File;

/**
 * Adds no state or behaviour; all three arguments pass unchanged to FileSystemException.
 */
public final class ScopedFile extends kotlin.io.FileSystemException {
    public ScopedFile(File file, File file2, String str) {
        super(file, file2, str);
    }
}
