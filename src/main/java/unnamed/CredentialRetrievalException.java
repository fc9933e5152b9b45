/*
 * An abstract checked exception that keeps the failure type and the original CharSequence message,
 * and passes the message to Exception as a String.
 */
package unnamed;

/**
 * Failure of a credential retrieval: a type string naming the kind of failure, and a message.
 */
public abstract class CredentialRetrievalException extends Exception {
    public final String type;
    public final CharSequence errorMessage;

    public CredentialRetrievalException(String type, CharSequence errorMessage) {
        // A null message stays null instead of becoming the text "null".
        super(errorMessage != null ? errorMessage.toString() : null);
        this.type = type;
        this.errorMessage = errorMessage;
    }
}
