/*
 * Clear-credential exception with its type string fixed to the unknown type, so the caller
 * supplies only the message.
 */
package unnamed;

public final class ClearCredentialUnknownException extends ClearCredentialException {
    public ClearCredentialUnknownException(String str) {
        super("android.credentials.ClearCredentialStateException.TYPE_UNKNOWN", str);
    }
}
