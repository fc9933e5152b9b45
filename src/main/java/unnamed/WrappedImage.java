/*
 * Size queries and close go straight to the wrapped image, so a wrapper holds nothing but the
 * reference; a subclass supplies the metadata and may override the size methods.
 */
package unnamed;

/**
 * A camera image that forwards to the image it wraps; subclasses give its metadata and may report
 * other dimensions. Closing it closes the wrapped image.
 */
public abstract class WrappedImage implements ManagedImage {
    protected final ManagedImage image;

    protected WrappedImage(ManagedImage image) {
        this.image = image;
    }

    public abstract ImageMetadata getMetadata();

    @Override
    public int getWidth() {
        return this.image.getWidth();
    }

    @Override
    public int getHeight() {
        return this.image.getHeight();
    }

    @Override
    public void close() {
        this.image.close();
    }
}
