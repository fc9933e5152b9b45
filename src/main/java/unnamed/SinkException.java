/*
 * A checked exception that only wraps the underlying cause and adds no message of its own.
 */
package unnamed;

/**
 * A video sink failed to take or render frames.
 */
public class SinkException extends Exception {
    public SinkException(Throwable cause) {
        super(cause);
    }
}
