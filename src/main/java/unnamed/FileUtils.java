/*
 * Wraps java.nio.file.Files to read or write a whole file in one call. Text is always treated as
 * UTF-8, so results do not depend on the platform charset.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Whole-file reads.
 */
public final class FileUtils {
    private FileUtils() {
    }

    public static byte[] readBytes(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    /** Reads the file as UTF-8. */
    public static String readText(File file) throws IOException {
        // Bytes that are not valid UTF-8 become replacement characters instead of failing.
        return new String(readBytes(file), StandardCharsets.UTF_8);
    }

    /** Writes the text as UTF-8, replacing the file. */
    public static void write(File file, String text) throws IOException {
        // With no open options, Files.write creates the file or truncates an existing one before
        // writing.
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
