/*
 * Static helpers that give candidate long sides, frame rates, rounded dimensions and bitrates for
 * stepping a video down to smaller forms.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Sizes, frame rates and bitrates that playback conversion steps down through. */
public final class SizeTables {
    /** Long sides tried, largest first. */
    public static final int[] CANDIDATE_SIZES = {1920, 1280, 960, 640};

    private SizeTables() {
    }

    /** The rates to try for a source rate, highest first, capped at 30 (0 counts as 30). */
    public static List<Double> frameRateOptions(double fps) {
        double rate = fps > 0.0d ? Math.min(fps, 30.0d) : 30.0d;
        ArrayList<Double> rates = new ArrayList<>();
        rates.add(rate);
        // A 30 fps source gives [30, 24], and 25 fps gives [25, 24]; a rate of 24 or less gives
        // just one entry.
        if (rate > 24.0d) {
            rates.add(24.0d);
        }
        return rates;
    }

    /** Rounds a side to a multiple of 16, at least 16. */
    public static int roundToBlock(double side) {
        // Rounds to the nearest multiple, not down: 1080 gives 1088 and 1000 gives 1008.
        return Math.max(16, (int) Math.round(side / 16.0d) * 16);
    }

    /** Rounds a side down to an even number of pixels, at least 2: never above the side. */
    public static int roundToPixels(double side) {
        // Truncates, then clears the low bit, so 721.7 gives 720.
        return Math.max(2, (int) side & ~1);
    }

    /** A bitrate for the size and rate: about 0.1 bit per pixel per frame, 1 to 20 Mbit/s. */
    public static int describe(VideoInfo video, int shortSide, int longSide, double fps, int step) {
        // For example, 1280x720 at 30 fps gives 921600 * 30 * 0.1 = 2764800 bits per second.
        double bits = (double) shortSide * longSide * (fps > 0 ? fps : 30.0d) * 0.1d;
        if (video.bitrate > 0) {
            double srcPixels = (double) video.width * video.height * (video.frameRate > 0 ? video.frameRate : 30.0d);
            // Caps the figure at the source bitrate scaled by the ratio of pixel rates, so a
            // smaller output never gets more bits per pixel than the source had.
            bits = Math.min(bits, video.bitrate * ((double) shortSide * longSide * (fps > 0 ? fps : 30.0d) / srcPixels));
        }
        // The clamp comes after the source cap, so even a very low-bitrate source gets 1000000.
        return (int) Math.max(1_000_000d, Math.min(20_000_000d, bits));
    }

    /** The bitrate for a smaller step, never above the previous step's bitrate. */
    public static int targetBitrate(VideoInfo video, int longSide, int shortSide, double fps, int previousBitrate) {
        int bitrate = describe(video, shortSide, longSide, fps, 16);
        // A previousBitrate that is not positive means there is no earlier step to cap against.
        return previousBitrate > 0 ? Math.min(bitrate, previousBitrate) : bitrate;
    }
}
