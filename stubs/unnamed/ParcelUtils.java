package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for work-multiprocess's ParcelConverters (not served): parcels to and from bytes. */
public final class ParcelUtils {
    private ParcelUtils() {
    }

    /** Reads the object that creator makes from the marshalled parcel bytes. */
    public static <T> T unmarshall(byte[] bytes, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}
