/*
 * Groups TrueHD samples into chunks, each reported as one metadata call. readSyncHeader must
 * detect the signature first, because append ignores every sample until then. Each append adds its
 * size to the open chunk, and the sixteenth one flushes it. flush reports the chunk's first time
 * and offset, the summed size and the last nextOffset, then reopens counting.
 */
package unnamed;

/**
 * Aggregates TrueHD samples into chunks of up to 16 samples before
 * writing them to the sink.
 */
public final class TrueHdChunker {

    private static final int SIGNATURE_SIZE = 10;
    private static final int SIGNATURE_OFFSET = 4;
    private static final int DOLBY_TRUEHD_SIGNATURE_TOP_BYTE = 0xf8;
    private static final int DOLBY_TRUEHD_SIGNATURE_MIDDLE_BYTE = 0x72;
    private static final int DOLBY_TRUEHD_SIGNATURE_BOTTOM_BYTE = 0x6f;
    private static final int DOLBY_TRUEHD_SIGNATURE_IDENTIFIER_MASK = 0xfe;
    private static final int DOLBY_TRUEHD_SIGNATURE_IDENTIFIER_BASE = 0xba;
    private static final int DOLBY_TRUEHD_SIGNATURE_IDENTIFIER_MLP = 0xbb;
    private static final int DOLBY_TRUEHD_SIGNATURE_MLP_SAMPLE_RATE_SHIFT = 4;
    private static final int DOLBY_TRUEHD_SIGNATURE_MLP_SAMPLE_RATE_MASK = 0x07;
    private static final int DOLBY_TRUEHD_SIGNATURE_MLP_SAMPLE_RATE_BASE = 40;

    /**
     * Taken from the first sample appended after a flush, together with startOffset.
     */
    public long startTime;
    public int startOffset;
    public int nextOffset;
    /**
     * Running sum of the sampleSize values in the open chunk.
     */
    public int sampleCount;
    /**
     * Samples appended since the last flush; 0 means no chunk is open.
     */
    public int chunkCount;
    public boolean synced;
    public final byte[] header = new byte[SIGNATURE_SIZE];

    public void append(TrueHdChunkSink sink, long elementStartTime, int sampleOffset, int sampleSize, int sampleRate, androidx.media3.extractor.TrackOutput.CryptoData metadata) {
        // The stored nextOffset must not exceed sampleSize + sampleRate.
        Checks.checkArgument(nextOffset <= sampleSize + sampleRate, "TrueHD chunk samples must be contiguous in the sample queue.");

        if (synced) {
            int chunkSize = chunkCount;
            chunkCount = chunkSize + 1;
            // First sample of a new chunk: record its start and reset the size sum.
            if (chunkSize == 0) {
                startTime = elementStartTime;
                startOffset = sampleOffset;
                sampleCount = 0;
            }
            sampleCount += sampleSize;
            // Holds the sampleRate argument of the latest append, which flush passes on.
            nextOffset = sampleRate;

            // The sixteenth append flushes and resets chunkCount, so the seventeenth starts a new
            // chunk.
            if (chunkCount >= 16) {
                flush(sink, metadata);
            }
        }
    }

    // Peeks the header and marks the stream as synced once the TrueHD signature is found.
    public void readSyncHeader(StreamInput input) {
        if (!synced) {
            // Peeks 10 bytes, then resets the peek position so later reads still start at the same
            // byte.
            input.peekFully(header, 0, SIGNATURE_SIZE);
            input.resetPeekPosition();

            byte[] b = header;
            boolean isValid = false;
            int loseless = 0;

            // Bytes 4–6 must match three fixed values. Byte 7 with its low bit masked must equal
            // the base, so both the base and the MLP identifier pass.
            if ((b[SIGNATURE_OFFSET] == (byte) DOLBY_TRUEHD_SIGNATURE_TOP_BYTE) && (b[SIGNATURE_OFFSET + 1] == (byte) DOLBY_TRUEHD_SIGNATURE_MIDDLE_BYTE) && (b[SIGNATURE_OFFSET + 2] == (byte) DOLBY_TRUEHD_SIGNATURE_BOTTOM_BYTE) && ((b[SIGNATURE_OFFSET + 3] & DOLBY_TRUEHD_SIGNATURE_IDENTIFIER_MASK) == DOLBY_TRUEHD_SIGNATURE_IDENTIFIER_BASE)) {
                isValid = true;
                if ((b[SIGNATURE_OFFSET + 3] & 0xff) == DOLBY_TRUEHD_SIGNATURE_IDENTIFIER_MLP) {
                    loseless = 1;
                }
                loseless = DOLBY_TRUEHD_SIGNATURE_MLP_SAMPLE_RATE_BASE << ((b[SIGNATURE_OFFSET + 4 + loseless] >> DOLBY_TRUEHD_SIGNATURE_MLP_SAMPLE_RATE_SHIFT) & DOLBY_TRUEHD_SIGNATURE_MLP_SAMPLE_RATE_MASK);
            }

            if (isValid) {
                synced = true;

            }
        }
    }

    public void flush(TrueHdChunkSink sink, androidx.media3.extractor.TrackOutput.CryptoData metadata) {
        // Does nothing when no chunk is open, so calling it again or at end of stream is harmless.
        if (chunkCount > 0) {
            sink.sampleMetadata(startTime, startOffset, sampleCount, nextOffset, metadata);
            chunkCount = 0;
        }
    }
}
