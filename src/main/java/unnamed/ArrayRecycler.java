/*
 * Receives arrays their user has finished with so they can be reused.
 */
package unnamed;

/** Takes back an array (byte[], int[], ...) that its user no longer needs, for reuse. */
public interface ArrayRecycler {
    void put(Object array);
}
