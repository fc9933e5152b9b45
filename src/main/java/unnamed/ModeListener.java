/*
 * Base for cameras reacting to mode changes: subclasses implement refresh and guard shared state
 * with lock; mode starts at 1.
 */
package unnamed;

/** A camera told of operating-mode changes; refresh re-reads its state under lock. */
public abstract class ModeListener {
    public final Object lock = new Object();
    /** 2 in concurrent mode, else 1. */
    public int mode = 1;

    public abstract void refresh();
}
