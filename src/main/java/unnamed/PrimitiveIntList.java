/*
 * Extends CopyableList with unboxed int reads by index and appends.
 */
package unnamed;

/**
 * A repeated int field's list, read and written as plain ints.
 */
public interface PrimitiveIntList extends CopyableList {
    int getInt(int index);

    void addInt(int value);
}
