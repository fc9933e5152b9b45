/*
 * Seven public, mutable slots with no setters or checks. Readers must therefore handle null for
 * any slot left unset.
 */
package unnamed;

/**
 * Collects the values of a {@link ConfigBundle}; any left unset stay null.
 */
public final class ConfigBundleBuilder {
    public Object timestamp;
    public Object source;
    public Object kind;
    public Object width;
    public Object height;
    public Object rotation;
    public Object quality;
}
