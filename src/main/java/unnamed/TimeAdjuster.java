/*
 * Two opposite mappings between media time and presentation time, both in microseconds.
 */
package unnamed;

/** Maps a media position to a presentation position (forward) and back (backward), in microseconds. */
public interface TimeAdjuster {
    long forward(long positionUs);

    long backward(long positionUs);
}
