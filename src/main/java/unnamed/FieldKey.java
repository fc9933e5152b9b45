/*
 * A value key whose equality and hash go by name alone. Two separately built keys with the same
 * name therefore find the same map entry, and toString prints just the name.
 */
package unnamed;

/**
 * The key of one stored preference: the name it is stored under.
 */
public final class FieldKey {
    public final String name;

    public FieldKey(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof FieldKey && this.name.equals(((FieldKey) obj).name);
    }

    @Override
    public int hashCode() {
        return this.name.hashCode();
    }

    @Override
    public String toString() {
        return this.name;
    }
}
