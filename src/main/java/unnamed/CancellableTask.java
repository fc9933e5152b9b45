/*
 * Coroutine context element that reports whether it is active and can be cancelled with a supplied
 * exception.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public interface CancellableTask extends kotlin.coroutines.CoroutineContext.Element {
    void cancelWith(CancellationException cancellationException);

    boolean isActive();
}
