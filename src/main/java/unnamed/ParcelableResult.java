/*
 * Carries a worker Result across a Parcel: writeToParcel writes a kind int and hands the output
 * data to ValueHandlerParcel, and CREATOR reads them back in the same order. Any Result that is
 * neither Success nor Failure is written as kind 2 and reads back as a plain retry without data.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.work.Data;
import androidx.work.ListenableWorker;

import java.util.HashMap;
import java.util.Map;

/**
 * A worker's Result as sent between processes (work-multiprocess's ParcelableResult role), in the
 * form {@link ServiceBinder} replies with: the kind (0 success, 1 failure, 2 retry), then the
 * output data as {@link ValueHandlerParcel} writes it.
 */
public final class ParcelableResult implements Parcelable {
    /**
     * The static field must be named CREATOR for the platform to find it when unparcelling.
     */
    public static final Parcelable.Creator<ParcelableResult> CREATOR = new Parcelable.Creator<ParcelableResult>() {
        @Override
        public ParcelableResult createFromParcel(Parcel in) {
            int kind = in.readInt();
            // The data is read for every kind, retry included, because the writer always writes
            // it; skipping it would misalign whatever follows in the parcel.
            Data data = readData(in);
            // Kind 0 and 1 keep the data; any other value, unknown ones included, becomes retry
            // and drops it.
            return new ParcelableResult(kind == 0 ? ListenableWorker.Result.success(data)
                    : kind == 1 ? ListenableWorker.Result.failure(data) : ListenableWorker.Result.retry());
        }

        @Override
        public ParcelableResult[] newArray(int size) {
            return new ParcelableResult[size];
        }
    };

    public final ListenableWorker.Result value;

    public ParcelableResult(ListenableWorker.Result value) {
        this.value = value;
    }

    /** Reads the entry count, then per entry a type byte, the value and the key. */
    private static Data readData(Parcel in) {
        Map<String, Object> values = new HashMap<>();
        // Counts down from the stored entry count, so a count of 0 or below gives empty Data.
        for (int count = in.readInt(); count > 0; count--) {
            byte type = in.readByte();
            Object value;
            switch (type) {
                case 0: value = null; break;
                // Booleans travel as ints, 1 meaning true and anything else false.
                case 1: value = in.readInt() == 1; break;
                case 2: value = in.readByte(); break;
                case 3: value = in.readInt(); break;
                case 4: value = in.readLong(); break;
                case 5: value = in.readFloat(); break;
                case 6: value = in.readDouble(); break;
                case 7: value = in.readString(); break;
                // Primitive arrays are boxed through Data's converters, since Data keeps object
                // arrays.
                case 8: value = Data.convertPrimitiveBooleanArray(in.createBooleanArray()); break;
                case 9: value = Data.convertPrimitiveByteArray(in.createByteArray()); break;
                case 10: value = Data.convertPrimitiveIntArray(in.createIntArray()); break;
                case 11: value = Data.convertPrimitiveLongArray(in.createLongArray()); break;
                case 12: value = Data.convertPrimitiveFloatArray(in.createFloatArray()); break;
                case 13: value = Data.convertPrimitiveDoubleArray(in.createDoubleArray()); break;
                case 14: value = in.createStringArray(); break;
                // An unknown type byte aborts the whole read, because the size of the value that
                // follows cannot be known.
                default: throw new IllegalArgumentException("Unknown value type " + type);
            }
            // A duplicate key keeps its last value, since HashMap.put overwrites.
            values.put(in.readString(), value);
        }
        return new Data.Builder().putAll(values).build();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(value instanceof ListenableWorker.Result.Success ? 0
                : value instanceof ListenableWorker.Result.Failure ? 1 : 2);
        new ValueHandlerParcel(value.getOutputData()).writeToParcel(out, flags);
    }
}
