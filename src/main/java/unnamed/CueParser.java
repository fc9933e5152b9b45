/*
 * replacementBehavior says how successive batches of cues combine; parse decodes length bytes
 * starting at offset and hands the results to the consumer.
 */
package unnamed;

/**
 * Decodes subtitle samples into cues (media3's SubtitleParser role). TypedHolder kind 4 reads MP4
 * WebVTT boxes; MultiRoleHolder kind 11 reads PGS bitmap sections.
 */
public interface CueParser {

    /** How new cues treat the ones shown before them; 2 means they replace them. */
    int replacementBehavior();

    void parse(byte[] data, int offset, int length, ParseOptions options, CueConsumer consumer);
}
