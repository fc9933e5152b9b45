/*
 * Both fields are final and set only by the constructor, so one instance can be shared across
 * parses.
 */
package unnamed;

/**
 * Which part of a sample a CueParser hands on (media3's SubtitleParser.OutputOptions role):
 * cues from startTimeUs on, and, when outputAllCues is set, the earlier ones too.
 */
public final class ParseOptions {
    public final long startTimeUs;
    public final boolean outputAllCues;

    public ParseOptions(long startTimeUs, boolean outputAllCues) {
        this.startTimeUs = startTimeUs;
        this.outputAllCues = outputAllCues;
    }
}
