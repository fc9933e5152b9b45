/*
 * A read-only list view over an array of enum constants that answers size, get, contains and index
 * lookups straight from the array. Membership uses a constant's ordinal as a direct array index
 * and confirms it by identity, so no scan is needed. Serialization writes a proxy built from the
 * array in place of this object, and reading this class directly from a stream is refused.
 */
package unnamed;

import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.RandomAccess;

public final class EnumEntriesList extends kotlin.collections.AbstractList implements kotlin.enums.EnumEntries, RandomAccess, Serializable {
    public final Enum[] entries;

    public EnumEntriesList(Enum[] entries) {
        super();
        this.entries = entries;
    }

    /**
     * Because this always throws, a stream can only rebuild the list through the proxy that
     * writeReplace emits.
     */
    private final void readObject(ObjectInputStream objectInputStream) throws InvalidObjectException {
        throw new InvalidObjectException("Deserialization is supported via proxy only");
    }

    private final Object writeReplace() {
        return new kotlin.enums.EnumEntriesSerializationProxy(this.entries);
    }

    @Override
    public final int getSize() {
        return this.entries.length;
    }

    @Override
    public final boolean contains(Object obj) {
        if (obj instanceof Enum) {
            Enum entry = (Enum) obj;
            int ordinal = entry.ordinal();
            // Only the slot at the ordinal is checked: with entries {A, B, C}, passing B (ordinal
            // 1) finds entries[1] == B and returns true, while a constant of another enum with
            // ordinal 1 fails the identity test.
            if (ordinal >= 0 && ordinal < this.entries.length && this.entries[ordinal] == entry) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final Object get(int i) {
        Enum[] entries = this.entries;
        int length = entries.length;
        if (i >= 0 && i < length) {
            return entries[i];
        }
        // The message is built from the requested index and the size; the return below is reached
        // only if this call returns.
        CueFunctions.throwIndexOutOfBounds(Messages.countsMessage(i, length, "index: ", ", size: ", "").toString());
        return null;
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        Enum entry = (Enum) obj;
        int ordinal = entry.ordinal();
        boolean nonNegative = ordinal >= 0;
        int size = this.entries.length;
        if (!nonNegative || ordinal >= size || this.entries[ordinal] != entry) {
            return -1;
        }
        return ordinal;
    }

    /**
     * Gives the same result as indexOf, since only the slot at the ordinal is examined.
     */
    @Override
    public final int lastIndexOf(Object obj) {
        if (!(obj instanceof Enum)) {
            return -1;
        }
        Enum entry = (Enum) obj;
        int ordinal = entry.ordinal();
        boolean nonNegative = ordinal >= 0;
        int size = this.entries.length;
        if (!nonNegative || ordinal >= size || this.entries[ordinal] != entry) {
            return -1;
        }
        return ordinal;
    }
}
