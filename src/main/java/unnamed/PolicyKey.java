/*
 * Immutable label and repeat flag; equals is not overridden, so two keys with the same label are
 * distinct objects.
 */
package unnamed;

/** A metadata key: its label, and whether it may hold several values. */
public final class PolicyKey {
    public final String label;
    public final boolean repeating;

    public PolicyKey(String label, boolean repeating) {
        this.label = label;
        this.repeating = repeating;
    }
}
