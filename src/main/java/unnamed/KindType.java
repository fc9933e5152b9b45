/*
 * Wraps a kind name, and toString returns exactly that name.
 */
package unnamed;

/**
 * The kind of a {@link ConfigBundle}.
 */
public final class KindType {
    public final String name;

    public KindType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
