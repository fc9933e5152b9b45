/*
 * Two-method callback that receives either a result object or an exception.
 */
package unnamed;

/** Told the outcome of a secure-storage operation: its result, or the exception that ended it. */
public interface SecureStorageCallback {
    void onSuccess(Object result);

    void onException(Exception e);
}
