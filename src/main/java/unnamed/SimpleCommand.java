/*
 * Holds one renderer operation chosen by an int code and replays it on whichever SurfaceRenderer
 * applyTo receives.
 */
package unnamed;

/**
 * A deferred renderer call without arguments: 0 flush, 1 start, 2 pause, 3 play, 4 end of
 * stream, 5 prepare, 6 release.
 */
public final class SimpleCommand implements FrameSink {
    public final int kind;

    public SimpleCommand(int kind) {
        this.kind = kind;
    }

    @Override
    public void applyTo(SurfaceRenderer renderer) {
        // The code is fixed at construction, so the same command can be applied to several
        // renderers.
        switch (this.kind) {
            case 0:
                renderer.flush();
                break;
            case 1:
                renderer.start();
                break;
            case 2:
                renderer.pause();
                break;
            case 3:
                renderer.play();
                break;
            case 4:
                renderer.signalEndOfStream();
                break;
            case 5:
                renderer.prepare();
                break;
            // Every code outside 0 to 5, including 6 and negative values, releases the renderer.
            default:
                renderer.release();
        }
    }
}
