/*
 * Acts as a CompleterResolver that stops the runtime's handler looper, then completes with null
 * and returns a text label for the task.
 */
package unnamed;

/**
 * Completes a camera runtime's shutdown future once the runtime's scheduler thread has been told to
 * quit (kind 5, the CameraX shutdownInternal step).
 */
public final class ShutdownResolver implements CompleterResolver {
    public final int kind;
    public final CameraRuntime runtime;

    public ShutdownResolver(int kind, CameraRuntime runtime) {
        this.kind = kind;
        this.runtime = runtime;
    }

    @Override
    public Object describeTask(Completion completion) {
        // quitSafely lets messages that are already due run first, then stops the looper; later
        // posts to the handler are not delivered.
        runtime.handler.getLooper().quitSafely();
        completion.complete(null);
        return "CameraX shutdownInternal";
    }
}
