package unnamed;

/**
 * Pairs a tag with the handler for its value; neither is checked.
 */
public final class TaggedPayload {

    public final String tag;
    public final ValueHandler codec;

    public TaggedPayload(String tag, ValueHandler codec) {
        this.tag = tag;
        this.codec = codec;
    }
}
