/*
 * LinkedHashMap keeps variants in insertion order, so iterating returns them in the order they
 * were added.
 */
package unnamed;

import android.net.Uri;

import java.util.LinkedHashMap;

/** A loaded playlist: where it was loaded from, and the urls of its variants by name. */
public final class PlaylistInfo {
    public final Uri uri;
    public final LinkedHashMap<String, Uri> variants = new LinkedHashMap<>();

    public PlaylistInfo(Uri uri) {
        this.uri = uri;
    }
}
