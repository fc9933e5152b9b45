/*
 * Wraps a name; toString returns it, and equality stays by identity.
 */
package unnamed;

/** The key a state entry is registered under. */
public final class EntryKey {
    public final String name;

    public EntryKey(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
