/*
 * An immutable pair of an index and an enabled flag; the constructor drops its first argument.
 */
package unnamed;

public final class ProbeFlags {
    public final int index;
    public final boolean enabled;

    public ProbeFlags(int ignored, boolean enabled, int index) {
        this.index = index;
        this.enabled = enabled;
    }
}
