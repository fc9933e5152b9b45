/*
 * A Parcelable creator whose kind field, fixed at construction, selects the class that both create
 * methods and newArray produce. Every method throws IllegalStateException for a kind other than 1,
 * 17 or 19.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator shared by several parcelables; kind picks the class: 1 is
 * {@link BundleParcelable}, 17 is {@link ParcelableState}, 19 is
 * {@link WorkRequestParcel}.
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
        if (this.kind == 17) {
            return readState(parcel);
        }
        if (this.kind == 19) {
            return new WorkRequestParcel(parcel);
        }
        throw new IllegalStateException("Unknown creator kind " + this.kind);
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        // The one-argument form reads with a null class loader, which only kind 1 passes on.
        return createFromParcel(parcel, null);
    }

    @Override
    public Object[] newArray(int size) {
        // Each kind returns an array of its own class, so callers can cast the result to that
        // array type.
        if (this.kind == 1) {
            return new BundleParcelable[size];
        }
        if (this.kind == 17) {
            return new ParcelableState[size];
        }
        if (this.kind == 19) {
            return new WorkRequestParcel[size];
        }
        throw new IllegalStateException("Unknown creator kind " + this.kind);
    }

    /**
     * Reads a {@link ParcelableState} in its write order. Its typed lists are read back as
     * {@link StackRecordState} items, the one record type the state holds.
     */
    private static ParcelableState readState(Parcel parcel) {
        ParcelableState state = new ParcelableState();
        // Each read advances the parcel, so moving any one line misreads every field after it.
        state.ids = parcel.createStringArrayList();
        state.names = parcel.createStringArrayList();
        // tracks is read as an array, while typedList and extras are read as ArrayLists; all three
        // use the same creator.
        state.tracks = parcel.createTypedArray(StackRecordState.CREATOR);
        state.counter = parcel.readInt();
        state.title = parcel.readString();
        state.tags = parcel.createStringArrayList();
        state.typedList = parcel.createTypedArrayList(StackRecordState.CREATOR);
        state.extras = parcel.createTypedArrayList(StackRecordState.CREATOR);
        return state;
    }
}
