package unnamed;

/**
 * Failure of clearing the credential state: a type string naming the kind of failure, and a
 * message.
 */
public abstract class ClearCredentialException extends Exception {
    public final String type;
    public final CharSequence errorMessage;

    public ClearCredentialException(String type, CharSequence errorMessage) {
        super(errorMessage != null ? errorMessage.toString() : null);
        this.type = type;
        this.errorMessage = errorMessage;
    }
}
