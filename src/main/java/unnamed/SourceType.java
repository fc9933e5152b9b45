/*
 * Names a config bundle source; toString returns the name unchanged.
 */
package unnamed;

/**
 * The source of a {@link ConfigBundle}.
 */
public final class SourceType {
    public final String name;

    public SourceType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
