/*
 * Base of background work that is split into two calls, process and finish. pendingError is
 * volatile, so an error stored by the worker thread is visible to whichever thread later reads it.
 */
package unnamed;

import java.io.IOException;

/**
 * Work done on a background thread by {@link ProcessingSessionRunnable}: process() does the work, finish
 * ends it; a failure of finish is kept in pendingError for the owner to rethrow.
 */
public abstract class ProcessingSession {
    public volatile IOException pendingError;

    public abstract void process();

    public abstract void finish(boolean cancelled) throws Exception;
}
