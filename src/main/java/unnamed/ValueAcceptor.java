/*
 * Single-method interface whose results come back through the callback argument, not a return
 * value.
 */
package unnamed;

/** A call run against a connected client, answering through the callback. */
public interface ValueAcceptor {
    void accept(Object client, Object callback);
}
