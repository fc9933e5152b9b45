/*
 * Finds the emoji flatbuffer in an OpenType font: scans the table directory for the meta table,
 * then its data maps for the Emji entry, and returns a MetadataTable rooted there; a missing table
 * or entry throws IOException.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Reads the emoji metadata (the 'Emji' entry of the font's 'meta' table) out of a font file. */
public final class MetadataParser {
    private static final int META_TAG = 0x6D657461;
    private static final int EMJI_TAG = 0x456D6A69;

    private MetadataParser() {
    }

    public static MetadataTable parse(ByteBuffer font) throws IOException {
        // Absolute reads on a big-endian duplicate keep the caller's position and order; offsets
        // count from index 0.
        ByteBuffer bb = font.duplicate().order(ByteOrder.BIG_ENDIAN);
        int tables = bb.getShort(4) & 0xFFFF;
        long metaOffset = -1;
        for (int i = 0; i < tables; i++) {
            // 16-byte records follow the 12-byte header, so record 2 starts at 44.
            int record = 12 + 16 * i;
            if (bb.getInt(record) == META_TAG) {
                // Masking keeps offsets above 2^31 non-negative, so -1 only means not found.
                metaOffset = bb.getInt(record + 8) & 0xFFFFFFFFL;
                break;
            }
        }
        if (metaOffset < 0) {
            throw new IOException("Cannot read metadata.");
        }
        int maps = bb.getInt((int) metaOffset + 12);
        for (int i = 0; i < maps; i++) {
            int record = (int) metaOffset + 16 + 12 * i;
            if (bb.getInt(record) == EMJI_TAG) {
                ByteBuffer data = font.duplicate();
                data.position((int) (metaOffset + (bb.getInt(record + 4) & 0xFFFFFFFFL)));
                data = data.slice().order(ByteOrder.LITTLE_ENDIAN);
                // The slice starts at the entry, so its first little-endian int is the root table
                // offset.
                return new MetadataTable(data, data.getInt(0));
            }
        }
        throw new IOException("Cannot read metadata.");
    }
}
