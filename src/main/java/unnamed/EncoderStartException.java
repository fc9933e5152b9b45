/*
 * Carries the name of the failing codec alongside a message built from the cause.
 */
package unnamed;

/** An encoder that could not be created or configured; codecName is null for the default one. */
public final class EncoderStartException extends RuntimeException {
    public final String codecName;

    public EncoderStartException(String codecName, Throwable cause) {
        // cause must not be null, since its class and message are read. Example: a null name with
        // IOException "busy" gives "encoder (default) would not start: IOException: busy".
        super("encoder " + (codecName != null ? codecName : "(default)") + " would not start: "
                + cause.getClass().getSimpleName() + ": " + cause.getMessage(), cause);
        this.codecName = codecName;
    }
}
