/*
 * Runnable that writes the captured value into target.backgroundValue, on whichever thread runs
 * it.
 */
package unnamed;

/** Kind 0: sets a ThreadedValue's background copy; run on the background thread. */
public final class ValueUpdateTask implements Runnable {
    public final ThreadedValue target;
    public final Object value;
    public final int kind;

    public ValueUpdateTask(ThreadedValue target, Object value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        target.backgroundValue = value;
    }
}
