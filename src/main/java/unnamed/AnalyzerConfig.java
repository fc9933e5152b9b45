/*
 * Groups an analysis stage kind and its enabled flag with the request and callback, which are
 * assigned after construction.
 */
package unnamed;

/** A kind of analysis stage, with its request and the callback it reports to. */
public final class AnalyzerConfig {
    public final int kind;
    public final boolean enabled;
    public DetectorRequest request;
    public DetectionCallback callback;

    public AnalyzerConfig(int kind, boolean enabled) {
        this.kind = kind;
        this.enabled = enabled;
    }
}
