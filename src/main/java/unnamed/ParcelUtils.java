/*
 * Static helpers for moving data through Parcel: one rebuilds an object from raw marshalled bytes,
 * the other writes an interface as its binder.
 */
package unnamed;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/** Parcels read back from their marshalled bytes (work-multiprocess's ParcelConverters role). */
public final class ParcelUtils {
    private ParcelUtils() {
    }

    /** Reads the object that creator makes from the marshalled parcel bytes. */
    public static <T> T unmarshall(byte[] bytes, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.unmarshall(bytes, 0, bytes.length);
            // unmarshall leaves the position at the end of the data, so it is rewound before the
            // creator reads.
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            // Recycled even when the creator throws, so the result must not hold on to the parcel.
            parcel.recycle();
        }
    }

    /** Writes the interface's binder, or null for a null interface. */
    public static void writeInterface(Parcel parcel, IInterface value) {
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }
}
