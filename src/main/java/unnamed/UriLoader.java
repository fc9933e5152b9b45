/*
 * Interface that pairs a uri load with a pending-load flag that implementations store.
 */
package unnamed;

import android.net.Uri;

/** Loads content from a uri; loadPosted is true while a load is posted but has not yet run. */
public interface UriLoader {
    boolean getLoadPosted();

    void setLoadPosted(boolean posted);

    void load(Uri uri);
}
