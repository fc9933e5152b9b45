/*
 * Reads a flatbuffer table's vtable once at construction so field offsets can be looked up later.
 */
package unnamed;

import java.nio.ByteBuffer;

/** A flatbuffer table at offset in buffer; offsetOf reads a field's offset from its vtable. */
public final class MetadataTable {
    public final ByteBuffer buffer;
    public final int offset;
    private final int vtableStart;
    private final int vtableSize;

    public MetadataTable(ByteBuffer buffer, int offset) {
        this.buffer = buffer;
        this.offset = offset;
        // The int at offset is subtracted: offset 20 holding 8 puts the vtable at 12.
        this.vtableStart = offset - buffer.getInt(offset);
        this.vtableSize = buffer.getShort(vtableStart);
    }

    /** The field's offset from the table start, or 0 when the field is absent. */
    public int offsetOf(int vtableOffset) {
        // Fields beyond the vtable's byte size, e.g. 8 with size 8, read as absent.
        return vtableOffset < vtableSize ? buffer.getShort(vtableStart + vtableOffset) : 0;
    }
}
