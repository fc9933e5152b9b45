/*
 * A holder class with no instances; DEFAULT answers false for every MIME type, including null.
 */
package unnamed;

/**
 * The subtitle parser factories; DEFAULT supports no format, so embedded text is passed on
 * unparsed.
 */
public final class TextParsers {
    public static final TextParserFactory DEFAULT = mimeType -> false;

    private TextParsers() {
    }
}
