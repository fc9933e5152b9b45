package unnamed;

import java.util.concurrent.CancellationException;

public interface CancellableTask extends ContextElement {
    /**
     * Cancels this task, passing along the given CancellationException.
     */
    void cancelWith(CancellationException cancellationException);

    boolean isActive();
}
