/*
 * The registry builds camera group keys from getCameraId.
 */
package unnamed;

/** What is known of a camera: its id. */
public interface CameraDetails {
    String getCameraId();
}
