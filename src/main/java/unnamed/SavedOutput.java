/*
 * A single immutable field holder for the uri a saved image was written to.
 */
package unnamed;

import android.net.Uri;

/** Where a captured image was saved. */
public final class SavedOutput {
    public final Uri savedUri;

    public SavedOutput(Uri savedUri) {
        this.savedUri = savedUri;
    }
}
