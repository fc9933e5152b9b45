/*
 * Collects throw helpers that build a message and then throw. Because they are declared void, a
 * Java caller still needs its own return or throw after the call to satisfy the compiler. raise
 * joins message and detail with no separator. formatted uses Locale.US, so numbers do not change
 * with the device locale.
 */
package unnamed;

import androidx.media3.common.ParserException;
import java.util.Locale;

/** Failures raised with a built message; each method always throws and never returns normally. */
public final class Failures {
    private Failures() {
    }

    /** IllegalArgumentException whose message is the format applied to the arguments, in Locale.US. */
    public static void formatted(String format, Object... args) {
        throw new IllegalArgumentException(String.format(Locale.US, format, args));
    }

    /** IllegalStateException whose message is the text followed by the detail. */
    public static void raise(String message, Object detail) {
        throw new IllegalStateException(message + detail);
    }

    /** ParserException for a malformed container. */
    public static void malformed(String message) throws ParserException {
        throw ParserException.createForMalformedContainer(message, null);
    }
}
