/*
 * Walks an exception's cause chain and returns true at the first link that qualifies. A link
 * qualifies if it is a transient or resource-related CodecException, or if its message contains
 * one of three substrings. Otherwise it returns false, and also for null input.
 */
package unnamed;

import android.media.MediaCodec;

/** Tells errors that may pass on a later attempt (a busy or reclaimed codec) from lasting ones. */
public final class TransientErrors {
    private TransientErrors() {
    }

    public static boolean isTransient(Throwable e) {
        // The walk stops when a throwable is its own cause, which would otherwise repeat forever.
        for (Throwable t = e; t != null; t = t.getCause() == t ? null : t.getCause()) {
            if (t instanceof MediaCodec.CodecException) {
                MediaCodec.CodecException codecError = (MediaCodec.CodecException) t;
                // ERROR_INSUFFICIENT_RESOURCE (1100) and ERROR_RECLAIMED (1101).
                if (codecError.isTransient() || codecError.getErrorCode() == 1100 || codecError.getErrorCode() == 1101) {
                    return true;
                }
            }
            String message = t.getMessage();
            // The match is case-sensitive, so "Resource" or "BUSY" do not count.
            if (message != null && (message.contains("NO_MEMORY") || message.contains("resource") || message.contains("busy"))) {
                return true;
            }
        }
        return false;
    }
}
