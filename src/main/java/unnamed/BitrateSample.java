/*
 * An immutable pair used as one point of a curve: x is the total bandwidth, y the bitrate given to
 * the selection.
 */
package unnamed;

/**
 * A point of the bandwidth-to-bitrate curve: at a total bandwidth (timeUs, the curve's x), the
 * bitrate allocated to this selection.
 */
public final class BitrateSample {
    public final long timeUs;
    public final long bitrate;

    public BitrateSample(long timeUs, long bitrate) {
        this.timeUs = timeUs;
        this.bitrate = bitrate;
    }
}
