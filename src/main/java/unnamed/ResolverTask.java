/*
 * describeTask queues, on the main executor, a call that completes the completion from the
 * holder's primary state. It returns at once with a label made of the holder and the current
 * uptime in milliseconds.
 */
package unnamed;

import android.os.SystemClock;

/**
 * Fetches an observable holder's current state (TaggedHolder kind 19) into a future, reading it on
 * the main thread (kind 6).
 */
public final class ResolverTask implements CompleterResolver {
    public final int kind;
    public final TaggedHolder holder;

    public ResolverTask(int kind, TaggedHolder holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public Object describeTask(Completion completion) {
        ExecutorProvider.mainExecutor().execute(() -> ((ObservedState) holder.primary).complete(completion));
        return holder + " [fetch@" + SystemClock.uptimeMillis() + "]";
    }
}
