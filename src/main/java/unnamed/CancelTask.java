/*
 * kind is stored but not read by run.
 */
package unnamed;

/**
 * Run when a scheduled future is cancelled (kind 11): if the callable has not run yet, it is taken
 * off the handler.
 */
public final class CancelTask implements Runnable {
    public final int kind;
    public final TaggedHolder holder;

    public CancelTask(int kind, TaggedHolder holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public void run() {
        ScheduledFutureHandle scheduled = (ScheduledFutureHandle) holder.tertiary;
        // getAndSet(null) lets only the first taker of the completer act; a null result means it
        // was already taken, and the handler is left alone.
        if (scheduled.completerRef.getAndSet(null) != null) {
            scheduled.handler.removeCallbacks(scheduled);
        }
    }
}
