/*
 * Two possible outcomes of a remote call: a status with its result, or an exception.
 */
package unnamed;

/** Receives a remote service's answer to a call: its status and result, or its failure. */
public interface ResponseCallback {
    void onResult(int status, Object result);

    void onFailure(Exception error);
}
