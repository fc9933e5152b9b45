/*
 * Same one-method shape as PendingOperation: complete() ends the task.
 */
package unnamed;

/**
 * Work waiting for its end; complete() marks it done.
 */
public interface PendingTask {
    void complete();
}
