/*
 * Only one path may finish source: a second setResult on a completed TaskCompletionSource throws.
 */
package unnamed;

import com.google.android.gms.tasks.TaskCompletionSource;

/** Holds the completion source of a task that ends when a future it waits on succeeds. */
public final class MaskState {
    public final TaskCompletionSource<Void> source;

    public MaskState(TaskCompletionSource<Void> source) {
        this.source = source;
    }
}
