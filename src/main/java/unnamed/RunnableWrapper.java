/*
 * Wraps an executor task so a RuntimeException it throws goes to the running thread's handler
 * instead of escaping run.
 */
package unnamed;

/**
 * Runs a task handed to an executor; a failure of the task is passed to the thread's uncaught
 * exception handler rather than ending the executor's worker.
 */
public final class RunnableWrapper implements Runnable {
    public final Runnable delegate;
    public final int kind;

    public RunnableWrapper(Runnable delegate, int kind) {
        this.delegate = delegate;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            this.delegate.run();
        } catch (RuntimeException e) {
            Thread thread = Thread.currentThread();
            // getUncaughtExceptionHandler falls back to the thread group when no handler is set,
            // so it is not null here.
            thread.getUncaughtExceptionHandler().uncaughtException(thread, e);
        }
    }
}
