/*
 * Parcelable wrapper that flattens a work Data's key-value map into a parcel. writeToParcel writes
 * the map size, then for each entry a one-byte type tag, the value in that type's parcel form, and
 * the key. Tag 0 is null, 1–7 are the boxed scalars and String, and 8–14 are their arrays. The tag
 * comes before the value so a reader knows which read call to use next.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.work.Data;

import java.util.Map;

/**
 * Writes a work Data to a parcel in the form {@link WorkRequestParcel} reads back: the entry
 * count, then per entry a type byte, the value and the key.
 */
public final class ValueHandlerParcel implements Parcelable {
    public final Data data;

    public ValueHandlerParcel(Data data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Map<String, Object> values = this.data.getKeyValueMap();
        // The count lets the reader loop exactly that many times; an empty map writes only 0.
        dest.writeInt(values.size());
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            if (value == null) {
                dest.writeByte((byte) 0);
            } else if (value instanceof Boolean) {
                dest.writeByte((byte) 1);
                // A Boolean is stored as an int: 1 for true, 0 for false.
                dest.writeInt((Boolean) value ? 1 : 0);
            } else if (value instanceof Byte) {
                dest.writeByte((byte) 2);
                dest.writeByte((Byte) value);
            } else if (value instanceof Integer) {
                dest.writeByte((byte) 3);
                dest.writeInt((Integer) value);
            } else if (value instanceof Long) {
                dest.writeByte((byte) 4);
                dest.writeLong((Long) value);
            } else if (value instanceof Float) {
                dest.writeByte((byte) 5);
                dest.writeFloat((Float) value);
            } else if (value instanceof Double) {
                dest.writeByte((byte) 6);
                dest.writeDouble((Double) value);
            } else if (value instanceof String) {
                dest.writeByte((byte) 7);
                dest.writeString((String) value);
            } else if (value instanceof Boolean[]) {
                dest.writeByte((byte) 8);
                // Boxed arrays are unboxed through Data.convertToPrimitiveArray because Parcel's
                // array writers take primitive arrays.
                dest.writeBooleanArray(Data.convertToPrimitiveArray((Boolean[]) value));
            } else if (value instanceof Byte[]) {
                dest.writeByte((byte) 9);
                dest.writeByteArray(Data.convertToPrimitiveArray((Byte[]) value));
            } else if (value instanceof Integer[]) {
                dest.writeByte((byte) 10);
                dest.writeIntArray(Data.convertToPrimitiveArray((Integer[]) value));
            } else if (value instanceof Long[]) {
                dest.writeByte((byte) 11);
                dest.writeLongArray(Data.convertToPrimitiveArray((Long[]) value));
            } else if (value instanceof Float[]) {
                dest.writeByte((byte) 12);
                dest.writeFloatArray(Data.convertToPrimitiveArray((Float[]) value));
            } else if (value instanceof Double[]) {
                dest.writeByte((byte) 13);
                dest.writeDoubleArray(Data.convertToPrimitiveArray((Double[]) value));
            } else if (value instanceof String[]) {
                dest.writeByte((byte) 14);
                dest.writeStringArray((String[]) value);
            } else {
                // Any other type stops the write with IllegalArgumentException. By then the size
                // and earlier entries are already in the parcel.
                throw new IllegalArgumentException("Unsupported value type " + value.getClass().getName());
            }
            // The key follows its value. For key "k" with value "v", the parcel holds tag 7, then
            // "v", then "k".
            dest.writeString(entry.getKey());
        }
    }
}
