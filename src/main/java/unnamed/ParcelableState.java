/*
 * Parcelable state whose fields are written in a fixed order: the ids and names string lists, the
 * StackRecordState array, the counter, the title, the tags list, then the two typed lists. A
 * Parcel carries no field names, so any reader, including the SwitchingCreator built with 17, has
 * to consume them in exactly this order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ParcelableState implements Parcelable {

    public static final Parcelable.Creator<ParcelableState> CREATOR;

    public ArrayList extras;
    public ArrayList ids;
    public ArrayList names;
    public int counter;
    public ArrayList tags;
    public String title;
    public StackRecordState[] tracks;
    public ArrayList typedList;

    static {
        SwitchingCreator creator = new SwitchingCreator(17);
        CREATOR = creator;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeStringList(this.ids);
        parcel.writeStringList(this.names);
        parcel.writeTypedArray(this.tracks, flags);
        parcel.writeInt(this.counter);
        parcel.writeString(this.title);
        parcel.writeStringList(this.tags);
        parcel.writeTypedList(this.typedList);
        parcel.writeTypedList(this.extras);
    }
}
