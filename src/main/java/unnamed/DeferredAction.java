/*
 * An abstract base that pairs a triggered flag with the update to run.
 */
package unnamed;

/** Work done on update once triggered is set. */
public abstract class DeferredAction {
    public boolean triggered;

    public abstract void update();
}
