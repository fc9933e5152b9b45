/*
 * Cancels the scheduled timeout with interruption allowed; kind is stored but never read, and
 * cancelling a timeout that already ran has no effect.
 */
package unnamed;

import java.util.concurrent.Future;

/**
 * Cancels a scheduled timeout once the future it guards is done. kind tells which timeout future
 * made it (1 a wrapped completer's, 0 a plain source's); both cancel the same way.
 */
public final class CancelRunnable implements Runnable {
    public final Future scheduled;
    public final int kind;

    public CancelRunnable(Future scheduled, int kind) {
        this.scheduled = scheduled;
        this.kind = kind;
    }

    @Override
    public void run() {
        this.scheduled.cancel(true);
    }
}
