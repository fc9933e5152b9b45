/*
 * Callback contract split into a success path and an error path.
 */
package unnamed;

/** Receives the outcome of an authenticated storage step: a value, or the failure. */
public interface AuthResultHandler {
    void onSuccess(Object result);

    void onError(Exception error);
}
