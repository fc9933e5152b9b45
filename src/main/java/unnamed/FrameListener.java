/*
 * A single callback with no arguments, made once when the first frame is rendered.
 */
package unnamed;

/** Told when the first frame has been rendered to an output surface. */
public interface FrameListener {
    void onRenderedFirstFrame();
}
