/*
 * A mutable record of an audio presentation's channel mode and channel count, both starting at -1.
 */
package unnamed;

/**
 * What the bitstream readers learn about an audio presentation; -1 means not read yet. The readers
 * fill it in as they go.
 */
public final class PresentationInfo {
    public int channelMode = -1;
    public int channelCount = -1;
}
