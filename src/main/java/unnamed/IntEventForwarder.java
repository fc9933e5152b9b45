/*
 * Forwards each int it receives to the Muxer stored in holder.tertiary as postEvent(1, value, 19),
 * dropping it once that Muxer is released.
 */
package unnamed;

import java.util.function.IntConsumer;

public final class IntEventForwarder implements IntConsumer {
    public final TaggedHolder holder;

    public IntEventForwarder(TaggedHolder taggedHolder) {
        this.holder = taggedHolder;
    }

    @Override
    public final void accept(int i) {
        Muxer muxer = (Muxer) this.holder.tertiary;
        if (muxer.released) {
            return;
        }
        muxer.postEvent(1, i, 19);
    }
}
