/*
 * Immutable encoding target. Two choices are equal only when all four fields match, and hashCode
 * mixes the same four fields with multiplier 31, so choices work as map keys.
 */
package unnamed;

/** A size, frame rate and bitrate to encode to. */
public final class ResolutionChoice {
    public final int width;
    public final int height;
    public final double frameRate;
    public final int bitrate;

    public ResolutionChoice(int width, int height, double frameRate, int bitrate) {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.bitrate = bitrate;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ResolutionChoice)) return false;
        ResolutionChoice r = (ResolutionChoice) o;
        // frameRate is compared with ==, so 29.97 and 29.970001 are different choices.
        return width == r.width && height == r.height && frameRate == r.frameRate && bitrate == r.bitrate;
    }

    @Override
    public int hashCode() {
        return ((width * 31 + height) * 31 + Double.hashCode(frameRate)) * 31 + bitrate;
    }
}
