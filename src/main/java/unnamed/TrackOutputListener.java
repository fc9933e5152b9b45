/*
 * Callback contract for track output: range changes, skipped samples, format changes, and written
 * samples, which may throw ParserException.
 */
package unnamed;

public interface TrackOutputListener {
    void onRangeChanged(long j, long j2);

    void onSampleSkipped(long j);

    void onFormatChanged(SampleFormat sampleFormat, int i);

    void onSampleWritten(DecoderInput decoderInput, long j, int i, boolean z) throws ParserException;
}
