/*
 * Equality stays Object identity, so two markers with the same name are distinct; name only shows
 * in toString.
 */
package unnamed;

/** A named sentinel object, compared by identity. */
public final class Marker {
    public final String name;

    public Marker(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
