/*
 * Lets a value act as a hash-map key by its own equality: equals and hashCode both go to the
 * wrapped value. A null value throws in both.
 */
package unnamed;

/**
 * An identity that compares by the value it wraps (CameraX's Identifier role): two keys around
 * equal values are equal.
 */
public final class CompatibilityKey {
    public final Object value;

    public CompatibilityKey(Object value) {
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompatibilityKey && value.equals(((CompatibilityKey) o).value);
    }

    @Override
    public int hashCode() {
        // The XOR only mixes the bits, so equal values still give equal hashes.
        return value.hashCode() ^ 1000003;
    }
}
