/*
 * Immutable wrapper that carries one CameraProperties reference, set once at construction.
 */
package unnamed;

/** A stream set-up asked of a camera, with the properties of that camera. */
public final class StreamSpec {
    public final CameraProperties properties;

    public StreamSpec(CameraProperties properties) {
        this.properties = properties;
    }
}
