/*
 * Base for loaders that run a request with its options and priority away from the calling thread.
 */
package unnamed;

/** Loads requests off the caller's thread; downloadMoreInfo asks loads to fetch extra details. */
public abstract class AsyncLoader {
    public boolean downloadMoreInfo;

    /** Loads the request at the given priority; a failure is thrown. */
    public abstract void load(MediaRequest request, RequestOptions options, int priority) throws Exception;
}
