/*
 * Immutable wrapper around one track index, with no range check.
 */
package unnamed;

/**
 * The track an encoder stage writes to.
 */
public final class TrackParams {
    public final int index;

    public TrackParams(int index) {
        this.index = index;
    }
}
