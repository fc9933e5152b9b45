/*
 * An unchecked IllegalStateException with a fixed message, so throwing it needs no throws clause.
 */
package unnamed;

/** The billing app does not offer the asked feature (here: trial subscriptions). */
public final class FeatureNotSupportedError extends IllegalStateException {
    public FeatureNotSupportedError() {
        super("Feature is not supported");
    }
}
