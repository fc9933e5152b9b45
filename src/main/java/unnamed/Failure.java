/*
 * Base for checked failures that carry the ErrorSource they came from beside their message;
 * subclasses must supply both.
 */
package unnamed;

/**
 * A failure with the source it came from and a message.
 */
public abstract class Failure extends Exception {
    public final ErrorSource source;

    protected Failure(ErrorSource source, String message) {
        super(message);
        this.source = source;
    }
}
