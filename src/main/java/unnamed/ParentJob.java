/*
 * Abstract base adding only removeNode; cancellation comes from CancellableTask.
 */
package unnamed;

/**
 * A job that keeps the completion nodes registered on it; a node that is disposed is removed.
 */
public abstract class ParentJob implements CancellableTask {
    public abstract void removeNode(JobNode node);
}
