/*
 * An immutable summary of a finished conversion. failures is stored as it was passed, without a
 * copy, so later changes to that list show here too.
 */
package unnamed;

import java.util.List;

/**
 * A finished playback conversion: the output path, the attempt that succeeded, the failures of the
 * attempts before it, and the frames, size, bitrate and encoder of the output.
 */
public final class ConvertResult {
    public final String path;
    public final String attempt;
    public final List failures;
    public final int frames;
    public final int width;
    public final int height;
    public final int bitrate;
    public final String encoder;

    public ConvertResult(String path, String attempt, List failures, int frames, int width, int height, int bitrate,
            String encoder) {
        this.path = path;
        this.attempt = attempt;
        this.failures = failures;
        this.frames = frames;
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.encoder = encoder;
    }
}
