/*
 * Holds its owner as a plain Object, so users cast it.
 */
package unnamed;

/** Carries errors to its owner, an ErrorOwner. */
public final class ErrorPipe {
    public final Object owner;

    public ErrorPipe(Object owner) {
        this.owner = owner;
    }
}
