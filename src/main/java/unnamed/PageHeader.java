/*
 * Parses one Ogg page header by peeking: skipToNextPage leaves the input on a capture pattern,
 * then populate peeks the fixed bytes and the lacing table without consuming them, so callers skip
 * headerSize themselves. Numeric fields are read little-endian, while the capture-pattern check
 * compares big-endian. One scratch buffer serves every peek, so its values are taken out before
 * the next peek overwrites them.
 */
package unnamed;

import androidx.media3.common.ParserException;

/** The header of one Ogg page: its flags, granule position, lacing values and sizes. */
public final class PageHeader {
    /** "OggS", the capture pattern that starts every page. */
    private static final int CAPTURE_PATTERN = 0x4f676753;
    /**
     * Size of the fixed part before the lacing table; headerSize adds one byte per segment.
     */
    private static final int EMPTY_HEADER_SIZE = 27;

    public int flags;
    public long granulePosition;
    public long serialNumber;
    public long sequenceNumber;
    public int segmentCount;
    public int headerSize;
    public int bodySize;
    /**
     * The segment count is a single unsigned byte, at most 255, so this always fits; only the
     * first segmentCount entries are valid.
     */
    public final int[] laces = new int[255];
    private final byte[] scratch = new byte[255];

    /**
     * Skips to the next capture pattern before limit (-1 for none) and returns true with the input
     * there; otherwise skips to the limit or the end and returns false.
     */
    public boolean skipToNextPage(StreamInput input, long limit) {
        // Requires no pending peek, since the scan peeks and resets as it goes.
        Checks.checkArgument(input.getPosition() == input.getPeekPosition());
        // Four bytes must fit before the limit; at position limit-4 scanning stops and the plain
        // skip below takes over.
        while ((limit == -1 || input.getPosition() + 4 < limit) && peek(input, 4, true)) {
            if (readInt(0) == CAPTURE_PATTERN) {
                input.resetPeekPosition();
                return true;
            }
            input.resetPeekPosition();
            try {
                // Advances one byte at a time, so a pattern at any offset is found.
                input.skipFully(1);
            } catch (java.io.EOFException e) {
                return false;
            }
        }
        // skipBytes returning -1 marks the end of the input, which stops the skip.
        while ((limit == -1 || input.getPosition() < limit) && input.skipBytes(1) != -1) {
        }
        return false;
    }

    /**
     * Peeks the page header at the input's position. Returns false, or when not quiet throws, if no
     * whole valid header is there.
     */
    public boolean populate(StreamInput input, boolean quiet) throws ParserException {
        // Zeroed first so a failed parse never leaves the previous page's values in these fields.
        flags = 0;
        granulePosition = 0;
        segmentCount = 0;
        headerSize = 0;
        bodySize = 0;
        if (!peek(input, EMPTY_HEADER_SIZE, quiet) || readInt(0) != CAPTURE_PATTERN) {
            return false;
        }
        // Byte 4 holds the revision; any value other than 0 is rejected.
        if (scratch[4] != 0) {
            if (quiet) {
                return false;
            }
            throw ParserException.createForUnsupportedContainerFeature("unsupported bit stream revision");
        }
        // Fixed layout: flags at 5, granule 6 to 13, serial 14 to 17, sequence 18 to 21, segment
        // count at 26; bytes 22 to 25 are not read.
        flags = scratch[5] & 0xFF;
        granulePosition = readLittleEndian(6, 8);
        serialNumber = readLittleEndian(14, 4);
        sequenceNumber = readLittleEndian(18, 4);
        segmentCount = scratch[26] & 0xFF;
        headerSize = EMPTY_HEADER_SIZE + segmentCount;
        // Relies on the peek position having moved past the fixed bytes, so the lacing table
        // overwrites scratch from index 0.
        if (!peek(input, segmentCount, quiet)) {
            return false;
        }
        for (int i = 0; i < segmentCount; i++) {
            laces[i] = scratch[i] & 0xFF;
            // bodySize is the sum of the laces; laces 255 and 45 make a 300-byte body.
            bodySize += laces[i];
        }
        return true;
    }

    /** Peeks length bytes into the scratch; at the end of input, false when quiet. */
    private boolean peek(StreamInput input, int length, boolean quiet) {
        try {
            return input.peekFully(scratch, 0, length, quiet);
        } catch (RuntimeException e) {
            if (quiet) {
                return false;
            }
            throw e;
        }
    }

    private int readInt(int offset) {
        // Big-endian: the first byte lands in the top eight bits, matching how CAPTURE_PATTERN is
        // written.
        return (scratch[offset] & 0xFF) << 24 | (scratch[offset + 1] & 0xFF) << 16
                | (scratch[offset + 2] & 0xFF) << 8 | scratch[offset + 3] & 0xFF;
    }

    private long readLittleEndian(int offset, int count) {
        long value = 0;
        // Walks from the last byte down, so the first byte ends in the low bits; bytes 01 02 give
        // 0x0201.
        for (int i = count - 1; i >= 0; i--) {
            value = value << 8 | scratch[offset + i] & 0xFF;
        }
        return value;
    }
}
