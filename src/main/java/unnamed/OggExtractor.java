/*
 * Measures the total granule count of an Ogg stream and seeks by granule through a state machine
 * driven by repeated read calls. Each call returns a byte position the caller should move the
 * input to, or a negative result when no move is needed. State 0 jumps near the end, state 1 scans
 * the tail for the last granule, seek arms state 2 for a bisection over the byte range, state 3
 * walks forward page by page, and state 4 is idle. The search fields carry the window between
 * calls.
 */
package unnamed;

import androidx.media3.common.ParserException;
import androidx.media3.extractor.SeekMap;

import java.io.EOFException;

public final class OggExtractor implements PageSeeker {
    public long firstPagePosition;
    public final long startPosition;
    public final long endPosition;
    public final MediaExtractorBase dataSource;
    public final PageHeader pageHeader = new PageHeader();
    public int state;
    public long targetGranule;
    public long searchLow;
    public long searchHigh;
    public long searchLowGranule;
    public long searchHighGranule;
    public long totalGranules;

    /**
     * A length that differs from endPosition - startPosition, unless mayBeInvalid is set, leaves
     * the granule total to be measured by reading (state 0); otherwise the given totalGranules is
     * kept and nothing needs reading.
     */
    public OggExtractor(MediaExtractorBase dataSource, long startPosition, long endPosition, final long length, final long totalGranules, final boolean mayBeInvalid) {
        Checks.checkArgument(startPosition >= 0 && endPosition > startPosition);
        this.dataSource = dataSource;
        this.startPosition = startPosition;
        this.endPosition = endPosition;
        if (length != endPosition - startPosition && !mayBeInvalid) {
            state = 0;
        } else {
            this.totalGranules = totalGranules;
            state = 4;
        }
    }

    @Override
    public final long read(StreamInput input) throws EOFException, ParserException {
        int state = this.state;
        final long endPosition = this.endPosition;
        final PageHeader pageHeader = this.pageHeader;
        switch (state) {
            case 0:
                firstPagePosition = input.getPosition();
                this.state = 1;
                // Start one maximum page size before the end to find the last page.
                long readPosition = endPosition - 65307;
                // If that point falls at or before the first page, control falls through to case 1
                // and scans from where the input already is.
                if (readPosition > firstPagePosition) return readPosition;
            case 1:
                pageHeader.flags = 0;
                pageHeader.granulePosition = 0;
                pageHeader.segmentCount = 0;
                pageHeader.headerSize = 0;
                pageHeader.bodySize = 0;
                if (!pageHeader.skipToNextPage(input, -1)) throw new EOFException();

                pageHeader.populate(input, false);
                input.skipFully(pageHeader.headerSize + pageHeader.bodySize);
                long granule = pageHeader.granulePosition;
                // Keeps the granule of the last page read until a page with flag bit 4, no further
                // page, the end position or an unparseable header stops the scan; a truncated page
                // ends it too.
                while ((pageHeader.flags & 4) != 4 &&
                        pageHeader.skipToNextPage(input, -1) &&
                        input.getPosition() < endPosition &&
                        pageHeader.populate(input, true)) {
                    final int bodySize = pageHeader.headerSize + pageHeader.bodySize;
                    try {
                        input.skipFully(bodySize);
                    } catch (EOFException ignored) {
                        break;
                    }
                    granule = pageHeader.granulePosition;
                }
                this.totalGranules = granule;
                this.state = 4;
                // Sends the caller back to the first page once the total is known.
                return firstPagePosition;
            case 2:
                long nextPosition;
                if (searchLow == searchHigh) {
                    nextPosition = -1;
                } else {
                    final long position = input.getPosition();
                    if (!pageHeader.skipToNextPage(input, searchHigh)) {
                        nextPosition = searchLow;
                        // With no page before searchHigh and the input already at searchLow, there
                        // is nowhere left to move, so the stream is reported as malformed.
                        if (nextPosition == position) {
                            Failures.malformed("No ogg page can be found.");
                            return 0;
                        }
                    } else {
                        pageHeader.populate(input, false);
                        input.resetPeekPosition();
                        final long pageGranule = pageHeader.granulePosition;
                        final long granuleDistance = targetGranule - pageGranule;
                        final int pageSize = pageHeader.headerSize + pageHeader.bodySize;
                        // A page at most 72000 granules before the target is close enough to stop
                        // bisecting.
                        if (0 <= granuleDistance && granuleDistance < 72000) {
                            nextPosition = -1;
                        } else {
                            // A page past the target pulls searchHigh down to where this step
                            // began; otherwise searchLow moves to the current position plus this
                            // page's size.
                            if (granuleDistance < 0) {
                                searchHigh = position;
                                searchHighGranule = pageGranule;
                            } else {
                                searchLow = input.getPosition() + pageSize;
                                searchLowGranule = pageHeader.granulePosition;
                            }
                            // Windows under 100000 bytes are collapsed to searchLow, so the next
                            // call finds low == high and switches to the linear walk of state 3.
                            if (searchHigh - searchLow < 100000) {
                                searchHigh = searchLow;
                                nextPosition = searchLow;
                            } else {
                                long offset = pageSize * (granuleDistance <= 0 ? 2L : 1L);
                                // With a page at byte 400,000 holding granule 400,000 and 5,000
                                // bytes, a target of 600,000 and a high end of 1,000,000 in both
                                // bytes and granules, searchLow becomes 405,000 and the estimate
                                // is 400,000 - 5,000 + 200,000 * 595,000 / 600,000 = 593,333,
                                // clamped into the window. Pages at or past the target back off by
                                // two page sizes.
                                long estimatedPosition = input.getPosition() - offset + granuleDistance * (searchHigh - searchLow) / (searchHighGranule - searchLowGranule);
                                nextPosition = Defaults.clamp(estimatedPosition, searchLow, searchHigh - 1);
                            }
                        }
                    }
                }
                if (nextPosition != -1) return nextPosition;
                // The window is exhausted or the target is near, so the linear walk starts here.
                this.state = 3;
            case 3:
                while (true) {
                    pageHeader.skipToNextPage(input, -1);
                    pageHeader.populate(input, false);
                    if (pageHeader.granulePosition > targetGranule) {
                        input.resetPeekPosition();
                        this.state = 4;
                        // Returns the last granule at or before the target as -(granule + 2),
                        // leaving the input at the start of the page that passed the target.
                        return -(searchLowGranule + 2);
                    }
                    input.skipFully(pageHeader.headerSize + pageHeader.bodySize);
                    // searchLow tracks the end of the last page that is not past the target.
                    searchLow = input.getPosition();
                    searchLowGranule = pageHeader.granulePosition;
                }
            case 4:
                return -1;
            default:
                Checks.checkState(false);
                return 0;
        }
    }

    @Override
    public final SeekMap getSeekMap() {
        // Without a granule total there is no seek map.
        return totalGranules != 0L ? new OggSeekMapping(this) : null;
    }

    @Override
    public final void seek(final long timeUs) {
        // The argument is used directly as the target granule, clamped to 0..totalGranules-1, and
        // the bisection window is reset to the whole byte range.
        targetGranule = Defaults.clamp(timeUs, 0, totalGranules - 1);
        state = 2;
        searchLow = startPosition;
        searchHigh = endPosition;
        searchLowGranule = 0;
        searchHighGranule = totalGranules;
    }
}
