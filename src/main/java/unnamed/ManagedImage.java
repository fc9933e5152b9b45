/*
 * Its close drops AutoCloseable's checked exception, so try-with-resources around an image needs
 * no catch.
 */
package unnamed;

/** A camera image that is held until closed, and its size. */
public interface ManagedImage extends AutoCloseable {
    int getWidth();

    int getHeight();

    @Override
    void close();
}
