/*
 * One query: whether a MIME type string can be parsed.
 */
package unnamed;

/**
 * Makes the parsers of subtitle text embedded in a stream; says whether it supports a format.
 */
public interface TextParserFactory {
    boolean supportsFormat(String mimeType);
}
