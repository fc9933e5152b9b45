/*
 * Wraps one final int fixed at construction; instances differ only by that kind value.
 */
package unnamed;

/**
 * A shared instance that MultiRoleHolder makes (NullCache(0)) and keeps; nothing in the
 * checkout reads it beyond holding it, so it carries only its kind.
 */
public final class NullCache {
    public final int kind;

    public NullCache(int kind) {
        this.kind = kind;
    }
}
