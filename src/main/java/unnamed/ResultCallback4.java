package unnamed;

/**
 * Callback with separate paths for a result value and an error status.
 */
public interface ResultCallback4 {

    void onResult(Object value);

    void onError(Object status);

}
