/*
 * Identifies an option by name alone: equals and hashCode use only name, so two options with the
 * same name but different defaults or updaters are equal and collide in maps. create always pairs
 * the option with an updater that ignores its arguments, so such an option never changes a digest.
 */
package unnamed;

/**
 * A named option with a default value. The updater adds the option's value to a cache key; an
 * option made by create leaves the key as it is, being kept in memory only.
 */
public final class DownsampleStrategyKey {
    private static final DigestUpdater MEMORY_ONLY = (bytes, value, digest) -> {
    };

    public final String name;
    public final Object defaultValue;
    public final DigestUpdater updater;
    /** The name's bytes, filled in on first use. */
    public volatile byte[] nameBytes;

    private DownsampleStrategyKey(String name, Object defaultValue, DigestUpdater updater) {
        this.name = name;
        this.defaultValue = defaultValue;
        this.updater = updater;
    }

    public static DownsampleStrategyKey create(String name, Object defaultValue) {
        return new DownsampleStrategyKey(name, defaultValue, MEMORY_ONLY);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DownsampleStrategyKey && name.equals(((DownsampleStrategyKey) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return "Option{key='" + name + "'}";
    }
}
