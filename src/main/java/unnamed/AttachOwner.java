package unnamed;

/**
 * Moves a fragment to the state it should be in; prepare() is called when its view is attached.
 */
public abstract class AttachOwner {
    public final Fragment context;

    public AttachOwner(Fragment context) {
        this.context = context;
    }

    public abstract void prepare();
}
