/*
 * core() always returns the Muxer given at construction; nothing wraps or replaces it.
 */
package unnamed;

/** The player implementation over its core. */
public final class PlayerImpl implements PlayerWrapper {
    public final Muxer muxer;

    public PlayerImpl(Muxer muxer) {
        this.muxer = muxer;
    }

    @Override
    public Muxer core() {
        return muxer;
    }
}
