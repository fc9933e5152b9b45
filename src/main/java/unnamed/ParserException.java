/*
 * A checked IOException subtype with message and cause; it is not the media3 class of the same
 * name that the Ogg readers import.
 */
package unnamed;

import java.io.IOException;

/** Thrown when data or a message cannot be parsed. */
public final class ParserException extends IOException {
    public ParserException(String message, Throwable cause) {
        super(message, cause);
    }

    public static ParserException create(String message, Throwable cause) {
        return new ParserException(message, cause);
    }
}
