package unnamed;

/**
 * Stand-in for CameraX's torch task (CameraX is not served), run on the camera's executor (kind
 * 7): it sets the torch mode and completes the future, or fails it when the camera has no flash
 * unit.
 */
public final class TorchTask implements Runnable {
    public final CameraSession session;
    public final Completion completion;
    public final int mode;
    public final int kind;

    public TorchTask(CameraSession session, Completion completion, int mode, int kind) {
        this.session = session;
        this.completion = completion;
        this.mode = mode;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!this.session.hasFlashUnit) {
            this.completion.completeExceptionally(new IllegalStateException("No flash unit"));
            return;
        }
        this.session.torchMode = this.mode;
        this.completion.complete(null);
    }
}
