/*
 * Finds one emoji's table in the metadata buffer by following relative offsets. The list table's
 * field-6 vector leads to the entry's table, and that table's field-16 vector holds its
 * codepoints. Every call resolves the table again; nothing is cached.
 */
package unnamed;

/**
 * One emoji of a font's metadata: entry index of the metadata list that the holder (kind 10) keeps
 * in first. reader() gives the entry's own table; field 16 of it lists the emoji's codepoints.
 */
public final class CodepointEntry {
    public final MultiRoleHolder repo;
    public final int index;

    public CodepointEntry(MultiRoleHolder repo, int index) {
        this.repo = repo;
        this.index = index;
    }

    /** The table of this entry: element index of the list's field-6 vector of tables. */
    public MetadataTable reader() {
        MetadataTable list = (MetadataTable) repo.first;
        int position = list.offsetOf(6) + list.offset;
        // position holds a relative offset to the vector. Adding 4 skips the vector's length word,
        // and each element is a 4-byte slot; for example, index 2 lands at vectorStart + 4 + 8.
        int element = list.buffer.getInt(position) + position + 4 + index * 4;
        // The slot itself holds an offset relative to the slot, and adding the two gives the
        // entry's table position.
        return new MetadataTable(list.buffer, element + list.buffer.getInt(element));
    }

    /** The i-th codepoint of this emoji's sequence. */
    public int codepointAt(int i) {
        MetadataTable table = reader();
        int position = table.offsetOf(16) + table.offset;
        // The field-16 vector holds plain ints, so the codepoint is read directly at vectorStart +
        // 4 + i * 4.
        return table.buffer.getInt(table.buffer.getInt(position) + position + 4 + i * 4);
    }
}
