/*
 * A callback with two outcomes for one decoded frame: render it or skip it.
 */
package unnamed;

/**
 * Told what to do with a decoded frame: render it at a release time, or skip it.
 */
public interface FrameHandler {
    void render(long renderTimestampNs);

    void skip();
}
