/*
 * Rebuilds a BooleanParcelable by walking the safe-parcel fields up to the end position that the
 * object header declares.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads a {@link BooleanParcelable} from its safe-parcel form: field 1 is the value, unknown
 * fields are skipped. kind is the creator's number among the shared creators (12 here).
 */
public final class BooleanCreatorFactory implements Parcelable.Creator<BooleanParcelable> {
    public final int kind;

    public BooleanCreatorFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public BooleanParcelable createFromParcel(Parcel in) {
        int end = SafeParcelReader.validateObjectHeader(in);
        // A parcel without field 1 yields false.
        boolean value = false;
        while (in.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(in);
            if (SafeParcelReader.getFieldId(header) == 1) {
                value = SafeParcelReader.readBoolean(in, header);
            } else {
                // Skipping by the header's size keeps the position aligned for the next field.
                SafeParcelReader.skipUnknownField(in, header);
            }
        }
        // Throws if reading went past the object's declared end.
        SafeParcelReader.ensureAtEnd(in, end);
        return new BooleanParcelable(value);
    }

    @Override
    public BooleanParcelable[] newArray(int size) {
        return new BooleanParcelable[size];
    }
}
