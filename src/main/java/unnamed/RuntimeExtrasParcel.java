/*
 * Serialises a worker's runtime extras into a parcel as three optional sections in fixed order.
 * Each section is an int flag, 1 or 0, followed by its value only when the flag is 1.
 */
package unnamed;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.work.WorkerParameters;

/**
 * Writes a worker's runtime extras in the form {@link WorkRequestParcel} reads back: network,
 * triggered content uris, then triggered content authorities, each behind a presence flag.
 */
public final class RuntimeExtrasParcel implements Parcelable {
    public WorkerParameters.RuntimeExtras extras;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // extras must be set before writing, since a null here throws NullPointerException.
        WorkerParameters.RuntimeExtras extras = this.extras;
        boolean hasNetwork = extras.network != null;
        dest.writeInt(hasNetwork ? 1 : 0);
        if (hasNetwork) {
            dest.writeParcelable(extras.network, flags);
        }
        // An empty uri list is written as absent, flag 0, just like null, so a reader cannot tell
        // the two apart.
        boolean hasUris = extras.triggeredContentUris != null && !extras.triggeredContentUris.isEmpty();
        dest.writeInt(hasUris ? 1 : 0);
        if (hasUris) {
            // The list is copied to an array because writeParcelableArray takes an array, not a
            // collection.
            dest.writeParcelableArray(extras.triggeredContentUris.toArray(new Uri[0]), flags);
        }
        boolean hasAuthorities = extras.triggeredContentAuthorities != null && !extras.triggeredContentAuthorities.isEmpty();
        dest.writeInt(hasAuthorities ? 1 : 0);
        if (hasAuthorities) {
            dest.writeStringList(extras.triggeredContentAuthorities);
        }
    }
}
