/*
 * Turns seek times into byte positions from totals the OggExtractor holds: start and end
 * positions, total granules and its data source's frameCount. These must be known and nonzero
 * before use, since both feed divisions.
 */
package unnamed;

import androidx.media3.extractor.SeekMap;
import androidx.media3.extractor.SeekPoint;

import java.math.BigInteger;

/**
 * The seek map of an {@link OggExtractor}: a time maps to a granule at the reader's rate (its
 * frameCount granules a second), and the granule to a byte position by linear interpolation over
 * the pages, backed off a little so reading starts before the target.
 */
public final class OggSeekMapping implements SeekMap {
    private static final long BACK_OFF = 30000;

    private final OggExtractor seeker;

    public OggSeekMapping(OggExtractor seeker) {
        this.seeker = seeker;
    }

    @Override
    public boolean isSeekable() {
        return true;
    }

    @Override
    public SeekPoints getSeekPoints(long timeUs) {
        long granule = timeUs * seeker.dataSource.frameCount / 1_000_000L;
        long start = seeker.startPosition;
        long end = seeker.endPosition;
        // BigInteger keeps granule times byte span from overflowing a long; granule 48000 of 96000
        // over bytes 0 to 1000000 gives 500000, minus the 30000 back-off, 470000.
        long position = start + BigInteger.valueOf(granule).multiply(BigInteger.valueOf(end - start))
                .divide(BigInteger.valueOf(seeker.totalGranules)).longValue() - BACK_OFF;
        // The clamp keeps the backed-off position within start to end-1, so a target near the
        // beginning lands on start.
        return new SeekPoints(new SeekPoint(timeUs, Defaults.clamp(position, start, end - 1)));
    }

    @Override
    public long getDurationUs() {
        return seeker.totalGranules * 1_000_000L / seeker.dataSource.frameCount;
    }
}
