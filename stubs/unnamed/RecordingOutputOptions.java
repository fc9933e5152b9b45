package unnamed;

import java.io.File;

/** Stand-in for CameraX's FileOutputOptions (CameraX is not served): a recording written to a file. */
public final class RecordingOutputOptions {
    /** The file options of the recording. */
    public static final class FileOptions {
        public final File file;

        public FileOptions(File file) {
            this.file = file;
        }
    }

    public final FileOptions fileOptions;

    public RecordingOutputOptions(File file) {
        this.fileOptions = new FileOptions(file);
    }

    @Override
    public String toString() {
        return "FileOutputOptions{file=" + fileOptions.file + "}";
    }
}
