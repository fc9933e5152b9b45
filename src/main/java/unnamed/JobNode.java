/*
 * Base node for a coroutine job's lock-free node list, disposed by asking its owning job to unlink
 * it. The job field must be assigned before dispose, getParent, getJob or toString runs, since
 * each goes through getJob.
 */
package unnamed;

public abstract class JobNode extends kotlinx.coroutines.internal.LockFreeLinkedListNode implements ActiveState, kotlinx.coroutines.DisposableHandle {
    public ParentJob job;

    public abstract boolean isCancelling();

    public abstract void onCancellation(Throwable th);

    @Override
    public final boolean isActive() {
        return true;
    }

    @Override
    public final Handle getChildHandle() {
        return null;
    }

    @Override
    public final void dispose() {
        getJob().removeNode(this);
    }

    public CancellableTask getParent() {
        return getJob();
    }

    public final ParentJob getJob() {
        ParentJob parentJob = this.job;
        if (parentJob != null) {
            return parentJob;
        }
        Checks.throwUninitializedProperty("job");
        // Reached only if the call above returns; throwing null raises a NullPointerException.
        throw null;
    }

    @Override
    public final String toString() {
        return getClass().getSimpleName() + '@' + kotlinx.coroutines.DebugStringsKt.getHexAddress(this) + "[job@" + kotlinx.coroutines.DebugStringsKt.getHexAddress(getJob()) + ']';
    }
}
