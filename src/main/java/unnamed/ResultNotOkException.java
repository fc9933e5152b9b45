/*
 * Unchecked exception with a fixed message and no cause.
 */
package unnamed;

/** The billing app answered with a response code other than OK. */
public final class ResultNotOkException extends IllegalStateException {
    public ResultNotOkException() {
        super("Billing response was not OK");
    }
}
