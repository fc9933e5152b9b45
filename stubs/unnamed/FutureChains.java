package unnamed;

import com.google.common.base.Function;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.Collection;
import java.util.concurrent.Executor;

/** Stand-in for CameraX's Futures (CameraX is not served), done with Guava's Futures, which it wraps. */
public final class FutureChains {
    private FutureChains() {
    }

    /** A future of all the futures' values, in order; it fails if any fails. */
    public static ListenableFuture allOf(Collection<? extends ListenableFuture> futures) {
        return Futures.allAsList((Collection) futures);
    }

    public static ListenableFuture transform(ListenableFuture input, Function function, Executor executor) {
        return Futures.transform(input, function, executor);
    }
}
