/*
 * Opens a content uri read-only through the content resolver and maps its whole length into
 * memory. Every failure becomes null, so callers must check for null rather than catch an
 * exception.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileInputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

/** Maps a content uri's file into memory. */
public final class FileMapper {
    private FileMapper() {
    }

    /** The mapped file, or null when it cannot be opened. */
    public static MappedByteBuffer map(Context context, Uri uri) {
        try (ParcelFileDescriptor fd = context.getContentResolver().openFileDescriptor(uri, "r")) {
            if (fd == null) {
                return null;
            }
            // A MappedByteBuffer stays valid after its channel and descriptor close, so both are
            // closed here while the mapping is still returned.
            try (FileInputStream in = new FileInputStream(fd.getFileDescriptor())) {
                FileChannel channel = in.getChannel();
                return channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
            }
        } catch (Exception e) {
            return null;
        }
    }
}
