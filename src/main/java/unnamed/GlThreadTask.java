/*
 * Wraps a GlTask so that work queued earlier runs first: the GlThread's pendingTasks are drained
 * in order before the given task, which keeps GL calls in the order they were submitted. The kind
 * field is stored but never read here.
 */
package unnamed;

/**
 * Runs a task on the GL thread: skipped once the thread is released when ignoreWhenReleased is
 * set, else it first drains the queued tasks; an exception goes to the thread's reportError.
 */
public final class GlThreadTask implements Runnable {
    public final int kind;
    public final GlThread glThread;
    public final GlTask task;
    public final boolean ignoreWhenReleased;

    public GlThreadTask(int kind, GlThread glThread, GlTask task, boolean ignoreWhenReleased) {
        this.kind = kind;
        this.glThread = glThread;
        this.task = task;
        this.ignoreWhenReleased = ignoreWhenReleased;
    }

    @Override
    public void run() {
        try {
            // The released check and each poll both take glThread.lock.
            synchronized (glThread.lock) {
                if (glThread.released && ignoreWhenReleased) {
                    return;
                }
            }
            while (true) {
                GlTask next;
                synchronized (glThread.lock) {
                    next = (GlTask) glThread.pendingTasks.poll();
                }
                // The drain ends at the first poll that finds the queue empty.
                if (next == null) {
                    break;
                }
                // Queued tasks run outside the lock. If one throws, the drain stops, task is
                // skipped and the remaining tasks stay queued.
                next.run();
            }
            task.run();
        } catch (Exception e) {
            glThread.reportError(e);
        }
    }
}
