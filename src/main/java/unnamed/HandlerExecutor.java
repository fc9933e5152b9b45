/*
 * Adapts a media3 HandlerWrapper to java.util.concurrent.Executor, so code that takes an Executor
 * runs its tasks on the handler's thread.
 */
package unnamed;

import androidx.media3.common.util.HandlerWrapper;

import java.util.concurrent.Executor;

/** Runs each task by posting it to a media3 handler (kind 1, the handler::post executor). */
public final class HandlerExecutor implements Executor {
    public final int kind;
    public final HandlerWrapper handler;

    public HandlerExecutor(int kind, HandlerWrapper handler) {
        this.kind = kind;
        this.handler = handler;
    }

    @Override
    public void execute(Runnable runnable) {
        // The boolean from post is not read, so execute gives no sign when the handler does not
        // take the task.
        handler.post(runnable);
    }
}
