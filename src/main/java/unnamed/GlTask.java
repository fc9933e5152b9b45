/*
 * Lambdas queued on a GlThread's pendingTasks and the task GlThreadTask wraps are both GlTasks,
 * and GlThreadTask runs them.
 */
package unnamed;

/** A unit of work run on the GL thread; it may throw, and the thread reports what it throws. */
public interface GlTask {
    void run() throws Exception;
}
