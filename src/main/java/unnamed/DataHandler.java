/*
 * A single-method callback that receives one keyed DataItem at a time.
 */
package unnamed;

/** Handles data items. */
public interface DataHandler {
    void handle(DataItem item);
}
