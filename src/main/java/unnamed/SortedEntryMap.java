/*
 * Holds only the public immutability flag and its guard; the flag is set through the public field.
 */
package unnamed;

/**
 * A map kept sorted by key whose entries (SortedEntry) write through to it; once made immutable,
 * every change is refused.
 */
public abstract class SortedEntryMap {
    public boolean isImmutable;

    /** Throws UnsupportedOperationException once the map has been made immutable. */
    public final void checkMutable() {
        if (this.isImmutable) {
            throw new UnsupportedOperationException();
        }
    }
}
