/*
 * DEFAULT is one instance shared process-wide; the private constructor blocks instantiation.
 */
package unnamed;

/** Camera configurations. */
public final class CameraSetups {
    /** The default configuration. */
    public static final CameraSetup DEFAULT = new CameraSetup(new CompatibilityKey("default"));

    private CameraSetups() {
    }
}
