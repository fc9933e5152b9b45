package unnamed;

/** An extractor's output (media3's ExtractorOutput role): it hands out one sink per track. */
public interface SampleFormat {
    /** Returns the sink for the track with this id, of this track type. */
    TrueHdChunkSink track(int id, int type);
}
