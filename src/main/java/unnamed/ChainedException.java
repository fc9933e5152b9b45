/*
 * The cause goes to RuntimeException, whose message becomes the cause's toString, or null for a
 * null cause.
 */
package unnamed;

/**
 * A runtime exception that only carries its cause.
 */
public class ChainedException extends RuntimeException {
    public ChainedException(Throwable cause) {
        super(cause);
    }
}
