/*
 * Immutable one-field holder whose value is set once in the constructor.
 */
package unnamed;

/** Holds one value, or the Throwable that producing it failed with. */
public final class ValueBox {
    public final Object value;

    public ValueBox(Object value) {
        this.value = value;
    }
}
