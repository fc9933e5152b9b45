/*
 * Parcelable wrapper around a single Bundle: the constructor reads it from a Parcel, writeToParcel
 * writes it back, and reading goes through the SwitchingCreator built with 1.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class BundleParcelable implements Parcelable {

    public static final Parcelable.Creator<BundleParcelable> CREATOR;

    public final Bundle bundle;

    static {
        SwitchingCreator creator = new SwitchingCreator(1);
        CREATOR = creator;
    }

    public BundleParcelable(Parcel parcel, ClassLoader loader) {
        super();
        this.bundle = parcel.readBundle();
        Bundle loaded = this.bundle;
        // Both checks matter: without a loader the Bundle keeps its default, and readBundle may
        // yield null.
        if(loader != null) {
            if(loaded != null) {
                loaded.setClassLoader(loader);
            }
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeBundle(this.bundle);
    }
}
