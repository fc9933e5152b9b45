/*
 * Lets commands made before a renderer exists be kept and applied to it later.
 */
package unnamed;

/** A command kept until a renderer exists, then applied to it. */
public interface FrameSink {
    void applyTo(SurfaceRenderer renderer);
}
