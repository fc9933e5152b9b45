/*
 * Holds the FragmentTransitionSupport as a single immutable field and has no behaviour of its own.
 */
package unnamed;

/**
 * The transition effect of a container's fragment operations: it starts the merged transition on
 * the container through its transition support, and operations complete with it when it ends.
 */
public final class TransitionEffect {
    public final FragmentTransitionSupport transitionImpl;

    public TransitionEffect(FragmentTransitionSupport transitionImpl) {
        this.transitionImpl = transitionImpl;
    }
}
