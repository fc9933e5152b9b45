/*
 * Carries no state; toString always returns the fixed name EmptyObject.
 */
package unnamed;

/**
 * A value that carries nothing, used where a default object is needed.
 */
public final class EmptyObject {
    @Override
    public String toString() {
        return "EmptyObject";
    }
}
