/*
 * Named, immutable settings; DEFAULT is one shared instance whose name is default.
 */
package unnamed;

/** Camera binding settings; DEFAULT is the standard set. */
public final class BindingSettings {
    public static final BindingSettings DEFAULT = new BindingSettings("default");
    public final String name;

    public BindingSettings(String name) {
        this.name = name;
    }
}
