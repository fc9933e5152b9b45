/*
 * Holds the fragment manager object whose effects a view attachment completes.
 */
package unnamed;

/**
 * The fragment manager (mode) whose effects are completed when a fragment view is attached.
 */
public final class AttachTarget {
    public final Object mode;

    public AttachTarget(Object mode) {
        this.mode = mode;
    }
}
