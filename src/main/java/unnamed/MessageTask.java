/*
 * Immutable pair of an int kind code and an arbitrary value, both fixed at construction.
 */
package unnamed;

/** A message of some kind carrying a value, posted to a player thread. */
public final class MessageTask {
    public final int kind;
    public final Object value;

    public MessageTask(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }
}
