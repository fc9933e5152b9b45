/*
 * Holds two lists of fragment operations for one container, both starting empty. runOperation
 * hands an operation's final state, its fragment's view and this container to Registry.applyState.
 */
package unnamed;

import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Keeps the fragment operations of one container, pending and running, and applies an operation's
 * final state to its fragment's view.
 */
public final class EffectsController {
    public final ViewGroup container;
    public final ArrayList<FragmentOperation> pendingOperations = new ArrayList<>();
    public final ArrayList<FragmentOperation> runningOperations = new ArrayList<>();

    public EffectsController(ViewGroup container) {
        this.container = container;
    }

    /** Puts the operation's fragment view into its final state in this container. */
    public void runOperation(FragmentOperation operation) {
        Registry.applyState(operation.finalState, operation.fragment.mView, this.container);
    }
}
