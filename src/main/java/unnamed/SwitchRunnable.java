/*
 * Posts one of two messages to the player's event dispatcher, chosen by kind. Kind 0 posts code
 * 1007 with an Action of type 1. Any other kind posts code 1013 with an Action of type 0. Both
 * paths reach the dispatcher through the owner's holder and the muxer.
 */
package unnamed;

import androidx.media3.exoplayer.DecoderCounters;

public final class SwitchRunnable implements Runnable
{
    public final int kind;
    public final ResourceLoader owner;
    public final DecoderCounters target;

    public SwitchRunnable(final ResourceLoader owner, final DecoderCounters target, final int kind) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                final ResourceLoader owner = this.owner;
                final DecoderCounters target = this.target;
                // A holder that is not a PlayerImpl makes this cast throw ClassCastException
                // before anything is posted.
                final PlayerImpl host = (PlayerImpl)owner.holder;
                final EventDispatcher handler = host.muxer.dispatcher;
                final Token token = handler.obtain();
                handler.post(token, 1007, new Action(token, target, 1));
                return;
            }
            default: {
                final ResourceLoader owner2 = this.owner;
                final DecoderCounters target2 = this.target;
                // acquire and release the counters' lock so their latest state is visible
                synchronized (target2) {}
                final EventDispatcher handler2 = ((PlayerImpl)owner2.holder).muxer.dispatcher;
                // Other kinds use a fresh token too, code 1013 and Action type 0.
                final Token obtainToken = handler2.obtain();
                handler2.post(obtainToken, 1013, new Action(obtainToken, target2, 0));
                return;
            }
        }
    }
}
