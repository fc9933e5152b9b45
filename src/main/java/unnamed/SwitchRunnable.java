package unnamed;

/**
 * Posts an Action to the owner's dispatcher. Kind 0 takes the first branch, and any other value
 * takes the second.
 */
public final class SwitchRunnable implements Runnable
{
    public final int kind;
    public final Host owner;
    public final Callback target;

    public SwitchRunnable(final Host owner, final Callback target, final int kind) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                final Host owner = this.owner;
                final Callback target = this.target;
                final ListenerBridge host = (ListenerBridge)owner.target;
                final Dispatcher handler = host.core.handler;
                final Token token = handler.createToken();
                // Kind 0 uses a fresh token, code 1007 and Action type 1.
                handler.post(token, 1007, new Action(token, target, 1));
                return;
            }
            default: {
                final Host owner2 = this.owner;
                final Callback target2 = this.target;
                // acquire and release the callback's lock so its latest state is visible
                synchronized (target2) {}
                final Dispatcher handler2 = ((ListenerBridge)owner2.target).core.handler;
                // Other kinds use the token for the current period id, code 1013 and Action type
                // 0.
                final Token obtainToken = handler2.obtainToken((PeriodId)handler2.state.periodId);
                handler2.post(obtainToken, 1013, new Action(obtainToken, target2, 0));
                return;
            }
        }
    }
}
