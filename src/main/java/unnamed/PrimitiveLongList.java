/*
 * Extends CopyableList with unboxed long reads by index and appends.
 */
package unnamed;

/**
 * A repeated long field's list, read and written as plain longs.
 */
public interface PrimitiveLongList extends CopyableList {
    long getLong(int index);

    void addLong(long value);
}
