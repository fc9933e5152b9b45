package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator shared by several parcelables; kind picks the class: 1 is
 * {@link BundleParcelable}.
 */
public final class SwitchingCreator implements Parcelable.ClassLoaderCreator {
    public final int kind;

    public SwitchingCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel, ClassLoader loader) {
        if (this.kind == 1) {
            return new BundleParcelable(parcel, loader);
        }
        throw new IllegalStateException("Unknown creator kind " + this.kind);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createFromParcel(parcel, null);
    }

    @Override
    public Object[] newArray(int size) {
        if (this.kind == 1) {
            return new BundleParcelable[size];
        }
        throw new IllegalStateException("Unknown creator kind " + this.kind);
    }
}
