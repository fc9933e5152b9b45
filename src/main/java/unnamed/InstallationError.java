/*
 * Lists the errors recorded while registering or refreshing an installation id.
 */
package unnamed;

/** Why registering or refreshing an installation id failed. */
public enum InstallationError {
    RPC_ERROR,
    RPC_EXPONENTIAL_BACKOFF_FAILED
}
