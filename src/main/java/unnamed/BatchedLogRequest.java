package unnamed;

/**
 * A batch of log requests sent to the logging back end in one upload.
 */
public abstract class BatchedLogRequest {
}
