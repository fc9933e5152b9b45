/*
 * Hands the owner's runGlTask the kind fixed at construction, letting any exception pass to
 * whoever runs the GlTask.
 */
package unnamed;

/** Runs an owner's GL task of one kind. */
public final class OwnerTask implements GlTask {
    public final ExecutorOwner owner;
    public final int kind;

    public OwnerTask(ExecutorOwner owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() throws Exception {
        owner.runGlTask(kind);
    }
}
