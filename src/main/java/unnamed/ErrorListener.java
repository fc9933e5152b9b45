/*
 * A single-method interface, so a lambda can serve as this listener.
 */
package unnamed;

/** Told of an error that stopped frame processing. */
public interface ErrorListener {
    void onError(FactoryException factoryException);
}
