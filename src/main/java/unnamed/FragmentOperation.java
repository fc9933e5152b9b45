package unnamed;

/**
 * One pending change to a fragment's view: the fragment and the state its view should end in (the
 * int forms of {@link Registry#applyState}).
 */
public final class FragmentOperation {
    public final int finalState;
    public final Context2 fragment;

    public FragmentOperation(int finalState, Context2 fragment) {
        this.finalState = finalState;
        this.fragment = fragment;
    }
}
