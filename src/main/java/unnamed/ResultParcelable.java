/*
 * A Parcelable that writes only its Bundle. describeContents returns 0, declaring no file
 * descriptors, and the write flags are ignored.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/** A result reported to an older remote service: its values as a bundle. */
public final class ResultParcelable implements Parcelable {
    public final Bundle values;

    public ResultParcelable(Bundle values) {
        this.values = values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(values);
    }
}
