/*
 * Carries the version an SDK reports when it logs an image.
 */
package unnamed;

/** What an SDK tells about itself when it logs an image; version may be null or empty. */
public final class ImageInfo {
    public final String version;

    public ImageInfo(String version) {
        this.version = version;
    }
}
