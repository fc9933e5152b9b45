/*
 * Callback with one method for a result and one for a Throwable.
 */
package unnamed;

/** Told of an asynchronous operation's result or failure. */
public interface ResultListener {
    void onSuccess(Object result);

    void onFailure(Throwable error);
}
