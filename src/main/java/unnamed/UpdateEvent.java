/*
 * Immutable pair of a name and an arbitrary new value, handed to UpdateListener.onUpdate.
 */
package unnamed;

/** One update: what changed, and its new value. */
public final class UpdateEvent {
    public final String name;
    public final Object value;

    public UpdateEvent(String name, Object value) {
        this.name = name;
        this.value = value;
    }
}
