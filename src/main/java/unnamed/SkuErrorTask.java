/*
 * Builds a new ListBuilder, lets onResult install its callbacks, then reports one error through
 * the failure callback.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Fails a product-details query on the main thread: kind 1 for a response code other than OK,
 * kind 0 for an answer without DETAILS_LIST. onResult sets the handlers on a {@link ListBuilder}.
 */
public final class SkuErrorTask implements Runnable {
    public final int kind;
    public final Function1 onResult;

    public SkuErrorTask(int kind, Function1 onResult) {
        this.kind = kind;
        this.onResult = onResult;
    }

    @Override
    public void run() {
        ListBuilder handlers = new ListBuilder();
        // The order matters: onResult must set failure before it is called on the next line.
        this.onResult.invoke(handlers);
        // Any kind other than 1 gets the missing-list error.
        handlers.failure.invoke(this.kind == 1 ? new ResultNotOkException()
                : new IllegalStateException("Missing DETAILS_LIST in the billing answer"));
    }
}
