/*
 * Headers keep a field id in the low 16 bits and a size in the high 16, or 0xFFFF there with the
 * real size in the next int. finishObject must get the exact position beginObject returned.
 */
package unnamed;

import android.os.Parcel;

/**
 * Writes the safe-parcel form: an object header whose size is filled in when the object is
 * finished, and a header (size and field id) before each field.
 */
public final class ParcelWriter {
    private ParcelWriter() {
    }

    /** Starts an object; returns the position where its body starts. */
    public static int beginObject(Parcel out, int id) {
        out.writeInt(0xFFFF0000 | id);
        out.writeInt(0);
        return out.dataPosition();
    }

    public static void writeHeader(Parcel out, int id, int size) {
        // Sizes of 0xFFFF and up take the two-int form; size 8 with id 2 packs into the single int
        // 0x00080002.
        if (size >= 0xFFFF) {
            out.writeInt(0xFFFF0000 | id);
            out.writeInt(size);
        } else {
            out.writeInt((size << 16) | id);
        }
    }

    /** Writes the size of the object begun at start into its header. */
    public static void finishObject(Parcel out, int start) {
        int end = out.dataPosition();
        // start - 4 is the zero placeholder beginObject wrote; the stored size counts only the
        // body, not the two header ints.
        out.setDataPosition(start - 4);
        out.writeInt(end - start);
        out.setDataPosition(end);
    }
}
