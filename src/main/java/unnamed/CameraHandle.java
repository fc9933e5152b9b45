/*
 * getInfo supplies the id that names this camera in registry keys.
 */
package unnamed;

/** A camera of the device; one camera of a binding is the primary one. */
public interface CameraHandle {
    CameraDetails getInfo();

    void setPrimary(boolean primary);
}
