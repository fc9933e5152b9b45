/*
 * A Parcelable record of one back stack entry; writeToParcel and the parcel constructor must keep
 * the same field order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The saved form of one back stack record: its name, its index, the fragments it names and its
 * operations as ints.
 */
public final class StackRecordState implements Parcelable {

    /**
     * Android recreates records through this public static CREATOR, which Parcelable requires.
     */
    public static final Parcelable.Creator<StackRecordState> CREATOR = new Parcelable.Creator<StackRecordState>() {
        @Override
        public StackRecordState createFromParcel(Parcel parcel) {
            return new StackRecordState(parcel);
        }

        @Override
        public StackRecordState[] newArray(int size) {
            return new StackRecordState[size];
        }
    };

    public String name;
    public int index;
    public ArrayList<String> fragmentWhos;
    public int[] ops;

    public StackRecordState() {
    }

    /**
     * Reads in the order writeToParcel writes: name, index, list, ops. Any mismatch would shift
     * every later value.
     */
    public StackRecordState(Parcel parcel) {
        this.name = parcel.readString();
        this.index = parcel.readInt();
        this.fragmentWhos = parcel.createStringArrayList();
        this.ops = parcel.createIntArray();
    }

    @Override
    public int describeContents() {
        // The record holds no file descriptors, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.name);
        parcel.writeInt(this.index);
        parcel.writeStringList(this.fragmentWhos);
        parcel.writeIntArray(this.ops);
    }
}
