/*
 * Being unchecked, it passes up through callers without any throws clause.
 */
package unnamed;

/**
 * Input data that does not have the expected form.
 */
public class MalformedDataException extends RuntimeException {
    public MalformedDataException(String message) {
        super(message);
    }
}
