/*
 * Rebuilds a SegmentList from a safe-parcel stream. It reads the object header to learn where the
 * object ends, then walks the field headers until that position. Field 1 is read into a fresh list
 * and every other field is skipped, so fields it does not know leave the result unchanged.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

/**
 * Reads list-holding safe parcelables back from a parcel. Kind 11 reads a {@link SegmentList}.
 */
public final class ListCreator implements Parcelable.Creator {
    public final int kind;

    public ListCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        // If field 1 never appears, items stays null and the SegmentList is built with null.
        ArrayList items = null;
        while (in.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(in);
            if (SafeParcelReader.getFieldId(header) == 1) {
                items = new ArrayList();
                // Elements are read with this class's own class loader.
                SafeParcelReader.readList(in, header, items, getClass().getClassLoader());
            } else {
                SafeParcelReader.skipUnknownField(in, header);
            }
        }
        // Throws if reading did not stop exactly at the object's end, so a misread field fails
        // here and does not yield a partial object.
        SafeParcelReader.ensureAtEnd(in, end);
        return new SegmentList(items);
    }

    @Override
    public Object[] newArray(int size) {
        return new SegmentList[size];
    }
}
