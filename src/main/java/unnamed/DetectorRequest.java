/*
 * An immutable wrapper that carries one FaceDetectorSettings reference, stored as given.
 */
package unnamed;

/** A request to set up a face detector with the given settings. */
public final class DetectorRequest {
    public final FaceDetectorSettings settings;

    public DetectorRequest(FaceDetectorSettings settings) {
        this.settings = settings;
    }
}
