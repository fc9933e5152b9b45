/*
 * Subtype of ProtoParseException that carries only a message string.
 */
package unnamed;

public final class MediaException extends ProtoParseException {
    public MediaException(String str) {
        super(str);
    }
}
