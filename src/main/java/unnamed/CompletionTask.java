package unnamed;

/** Work run once an operation has completed. */
public interface CompletionTask extends Runnable {
}
