/*
 * Checked exception that carries only a message, with no cause.
 */
package unnamed;

/**
 * A number that does not fit the type it is read as.
 */
public class NumericValueException extends Exception {
    public NumericValueException(String message) {
        super(message);
    }
}
