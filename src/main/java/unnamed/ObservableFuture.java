package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/** A future that runs listeners once it completes. */
public interface ObservableFuture extends Future {
    /** Runs listener on executor when the future completes, or at once when it already has. */
    void addListener(Runnable listener, Executor executor);
}
