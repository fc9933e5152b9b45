/*
 * Declares complete(), the single call that ends the operation.
 */
package unnamed;

/** An operation finished from outside. */
public interface PendingOperation {
    void complete();
}
