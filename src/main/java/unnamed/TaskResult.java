/*
 * The constructor checks neither field, so value and exception may both be set, or both null.
 */
package unnamed;

/** The outcome of a task: its value, or the exception it failed with. */
public final class TaskResult {
    public final Object value;
    public final Exception exception;

    public TaskResult(Object value, Exception exception) {
        this.value = value;
        this.exception = exception;
    }
}
