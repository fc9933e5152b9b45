/*
 * A fetch step that a load drives by calling startNext until it returns false, and stops with
 * cancel.
 */
package unnamed;

/** One step of a load that fetches data from a source or a cache (Glide's DataFetcherGenerator role). */
public interface LoadGenerator {
    /** Starts the next fetch; false when nothing is left to try. */
    boolean startNext();

    void cancel();
}
