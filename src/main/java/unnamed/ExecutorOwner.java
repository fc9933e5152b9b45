/*
 * Subclasses supply the GL work. The executor is stored untyped, so users must cast it before
 * using it.
 */
package unnamed;

/** Owns GL work: its executor (a GlThread) runs the owner's tasks by kind. */
public abstract class ExecutorOwner {
    public final Object executor;

    protected ExecutorOwner(Object executor) {
        this.executor = executor;
    }

    /** Runs the owner's GL task of the given kind, on the GL thread. */
    public abstract void runGlTask(int kind) throws Exception;
}
