/*
 * Runnable that applies one step, chosen by kind, to a FragmentOperation for an EffectsController.
 */
package unnamed;

import android.view.View;

public final class TransitionTask implements Runnable {
    public final int kind;
    public final EffectsController manager;
    public final FragmentOperation operation;

    public TransitionTask(EffectsController controller, FragmentOperation fragmentOperation, int i) {
        this.kind = i;
        this.manager = controller;
        this.operation = fragmentOperation;
    }

    @Override
    public final void run() {
        EffectsController controller = this.manager;
        FragmentOperation op = this.operation;
        switch (this.kind) {
            case 0:
                // kind 0 applies the operation's final state to the fragment's view inside the
                // container, but only while the operation is still pending. A missing view throws
                // NullPointerException.
                if (controller.pendingOperations.contains(op)) {
                    int i = op.finalState;
                    View view = op.fragment.mView;
                    view.getClass();
                    Registry.applyState(i, view, controller.container);
                    return;
                }
                return;
            case 1:
                // kind 1 hands the operation to the controller to run.
                controller.runOperation(op);
                return;
            default:
                // Any other kind drops the operation from both the pending and the running lists.
                controller.pendingOperations.remove(op);
                controller.runningOperations.remove(op);
                return;
        }
    }
}
