/*
 * Handles each MediaRequest by releasing it at once.
 */
package unnamed;

public final class FrameReleaser implements RequestHandler {
    @Override
    public final void handle(MediaRequest mediaData) {
        mediaData.release();
    }
}
