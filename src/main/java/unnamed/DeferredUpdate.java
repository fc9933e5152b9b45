/*
 * An abstract base that pairs a requested flag with the update to run.
 */
package unnamed;

/** An update run on update once requested is set. */
public abstract class DeferredUpdate {
    public boolean requested;

    public abstract void update();
}
