/*
 * Declares the timestamp and rotation in degrees of a camera image.
 */
package unnamed;

/** What is known of a camera image beside its pixels: when it was taken and how it is rotated. */
public interface ImageMetadata {
    long getTimestamp();

    int getRotationDegrees();
}
