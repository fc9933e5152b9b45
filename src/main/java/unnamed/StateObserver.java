/*
 * Callback pair through which an observed source pushes each value or failure.
 */
package unnamed;

/** Follows an ObservableSource: gets each new value, or the error that replaced it. */
public interface StateObserver {
    void onNewData(Object value);

    void onError(Throwable error);
}
