/*
 * Immutable pairing of a frame image's file path with its position in microseconds.
 */
package unnamed;

/** A frame written to path, taken at atMicros of its video. */
public final class SceneFrame {
    public final String path;
    public final long atMicros;

    public SceneFrame(String path, long atMicros) {
        this.path = path;
        this.atMicros = atMicros;
    }
}
