/*
 * Holds an immutable map's flat storage: entry k has its key at index 2k and its value at 2k + 1.
 */
package unnamed;

/**
 * The storage of an immutable map: keys and values alternate in keysAndValues, size entries.
 */
public final class BackingMap {
    public final Object[] keysAndValues;
    public final int size;

    public BackingMap(Object[] keysAndValues, int size) {
        this.keysAndValues = keysAndValues;
        this.size = size;
    }
}
