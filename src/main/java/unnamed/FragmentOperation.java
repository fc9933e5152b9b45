/*
 * Pairs a fragment with the view state its pending change should reach, and records when that
 * change's transition has finished.
 */
package unnamed;

/**
 * One pending change to a fragment's view: the fragment and the state its view should end in (the
 * int forms of {@link Registry#applyState}).
 */
public final class FragmentOperation {
    public final int finalState;
    public final Fragment fragment;
    /** True once the operation's effect has completed. */
    public boolean isComplete;

    public FragmentOperation(int finalState, Fragment fragment) {
        this.finalState = finalState;
        this.fragment = fragment;
    }

    /** The transition effect run for this operation has ended, so the operation is complete. */
    public void complete(TransitionEffect effect) {
        // This only ever sets the flag; nothing in this class clears it.
        isComplete = true;
    }
}
