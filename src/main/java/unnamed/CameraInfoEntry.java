/*
 * config is declared Object, but the constructor accepts only a CameraSetup, which lets the
 * registry cast it back.
 */
package unnamed;

/** A camera's info together with the configuration it is used with. */
public final class CameraInfoEntry {
    public final CameraDetails info;
    public final Object config;

    public CameraInfoEntry(CameraDetails info, CameraSetup config) {
        this.info = info;
        this.config = config;
    }
}
