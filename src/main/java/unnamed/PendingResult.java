/*
 * Pairs a value with the ResultConsumer meant to get it; both fields are fixed at construction.
 */
package unnamed;

/** A result waiting to be handed to its receiver. */
public final class PendingResult {
    public final ResultConsumer receiver;
    public final Object value;

    public PendingResult(ResultConsumer receiver, Object value) {
        this.receiver = receiver;
        this.value = value;
    }
}
