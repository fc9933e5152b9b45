/*
 * Immutable probe result for one video track, with helpers for its longer and shorter stored side.
 */
package unnamed;

/** What a probe reads from a file's first video track. */
public final class VideoInfo {
    public final String mime;
    public final int width;
    public final int height;
    public final int rotation;
    public final double frameRate;
    public final int bitrate;
    public final boolean isHdr;
    public final long durationUs;

    public VideoInfo(String mime, int width, int height, int rotation, double frameRate, int bitrate, boolean isHdr, long durationUs) {
        this.mime = mime;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.frameRate = frameRate;
        this.bitrate = bitrate;
        this.isHdr = isHdr;
        this.durationUs = durationUs;
    }

    /** The longer stored side. */
    public final int maxDimension() {
        // Rotation is not applied. A clip stored as 1920x1080 with rotation 90 still gives 1920.
        return Math.max(width, height);
    }

    /**
     * The shorter stored side, which the converter scales against: 3840x2160 gives 2160, so a
     * 1080 short side makes the long side 3840 * 1080 / 2160 = 1920.
     */
    public final double minDimension() {
        return Math.min(width, height);
    }
}
