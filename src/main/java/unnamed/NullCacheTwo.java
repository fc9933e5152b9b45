/*
 * Carries a single final int kind, set by the constructor and never changed.
 */
package unnamed;

/**
 * A shared instance that MultiRoleHolder makes (NullCacheTwo(0)) and keeps; nothing in the
 * checkout reads it beyond holding it, so it carries only its kind.
 */
public final class NullCacheTwo {
    public final int kind;

    public NullCacheTwo(int kind) {
        this.kind = kind;
    }
}
