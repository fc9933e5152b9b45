/*
 * A two-method callback that keeps successful values apart from error statuses.
 */
package unnamed;

/**
 * Callback with separate paths for a result value and an error status.
 */
public interface CredentialResultCallback {

    void onResult(Object value);

    void onError(Object status);

}
