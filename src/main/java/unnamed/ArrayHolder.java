/*
 * Keeps a single int kind fixed at construction.
 */
package unnamed;

/**
 * A shared instance that MultiRoleHolder makes (ArrayHolder(0)) and keeps; nothing in the
 * checkout reads it beyond holding it, so it carries only its kind.
 */
public final class ArrayHolder {
    public final int kind;

    public ArrayHolder(int kind) {
        this.kind = kind;
    }
}
