/*
 * Base for callbacks that hold a fragment and prepare it when its view attaches.
 */
package unnamed;

/**
 * Moves a fragment to the state it should be in; prepare() is called when its view is attached.
 */
public abstract class AttachOwner {
    public final Fragment fragment;

    public AttachOwner(Fragment fragment) {
        this.fragment = fragment;
    }

    public abstract void prepare();
}
