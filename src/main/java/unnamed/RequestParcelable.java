/*
 * Wraps a request's argument bundle so it can be written to a parcel.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/** A request sent to a remote service: its arguments as a bundle. */
public final class RequestParcelable implements Parcelable {
    public final Bundle arguments;

    public RequestParcelable(Bundle arguments) {
        this.arguments = arguments;
    }

    @Override
    public int describeContents() {
        // 0 declares no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the bundle is written; flags are not read.
        dest.writeBundle(arguments);
    }
}
