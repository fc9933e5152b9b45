/*
 * Makes AbstractFuture's protected completion methods public, so the owner can finish the future
 * with a value, an error or another future. Each returns true only when that call is the one that
 * completed it.
 */
package unnamed;

import androidx.work.impl.utils.futures.AbstractFuture;

import com.google.common.util.concurrent.ListenableFuture;

/** A future that its owner completes with a value, an error, or the outcome of another future. */
public final class ResultFuture extends AbstractFuture<Object> {
    @Override
    public boolean set(Object value) {
        return super.set(value);
    }

    @Override
    public boolean setException(Throwable error) {
        return super.setException(error);
    }

    @Override
    public boolean setFuture(ListenableFuture future) {
        return super.setFuture(future);
    }
}
