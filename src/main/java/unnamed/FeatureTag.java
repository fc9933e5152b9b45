/*
 * Wraps a feature name; toString returns the bare name, so the tag prints exactly as given.
 */
package unnamed;

/**
 * Names an optional service feature, such as "FIDO".
 */
public final class FeatureTag {
    public final String name;

    public FeatureTag(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
