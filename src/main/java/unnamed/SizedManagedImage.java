/*
 * WrappedImage that reports a width and height fixed at construction and carries ImageMetadata.
 * The size comes from the given Size, or from the wrapped image when null is passed. The fields
 * are final, so getWidth and getHeight keep returning these values whatever the wrapped image
 * reports later.
 */
package unnamed;

import android.graphics.Rect;
import android.util.Size;

public final class SizedManagedImage extends WrappedImage {

    public final int width;
    public final int height;
    public final Object lock;
    public final ImageMetadata metadata;

    public SizedManagedImage(ManagedImage managedImage, Size size, ImageMetadata metadata2) {
        super(managedImage);

        this.lock = new Object();
        if (size == null) {
            this.width = this.image.getWidth();
            this.height = this.image.getHeight();
        } else {
            this.width = size.getWidth();
            this.height = size.getHeight();
        }
        this.metadata = metadata2;
    }

    @Override
    public final ImageMetadata getMetadata() {
        return this.metadata;
    }

    @Override
    public final int getHeight() {
        return this.height;
    }

    @Override
    public final int getWidth() {
        return this.width;
    }

    public final void validateCrop(Rect rect) {
        if (rect != null) {
            Rect rect2 = new Rect(rect);
            boolean intersection = rect2.intersect(0, 0, this.width, this.height);
            if (!intersection) {
                rect2.setEmpty();
            }
        }
        Object obj = this.lock;
        synchronized (obj) {
            return;
        }
    }

}
