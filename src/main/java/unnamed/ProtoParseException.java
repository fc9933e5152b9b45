/*
 * Checked IOException for wire-format parse failures, with factories that build the standard
 * messages for a truncated message, a negative length, and an oversized message.
 */
package unnamed;

import java.io.IOException;

/**
 * A protocol message could not be parsed. shouldWrap marks an exception raised while reading a
 * stream, which the caller wraps once more.
 */
public class ProtoParseException extends IOException {
    /**
     * A plain mutable flag, false unless a caller sets it; nothing in this class reads it.
     */
    public boolean shouldWrap;

    public ProtoParseException(String message) {
        super(message);
    }

    public ProtoParseException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * The factories return new instances rather than throwing, so call sites write throw
     * ProtoParseException.truncatedMessage().
     */
    public static ProtoParseException truncatedMessage() {
        return new ProtoParseException("While parsing a protocol message, the input ended unexpectedly in the middle of a field.  This could mean either that the input has been truncated or that an embedded message misreported its own length.");
    }

    public static ProtoParseException negativeSize() {
        return new ProtoParseException("CodedInputStream encountered an embedded string or message which claimed to have negative size.");
    }

    public static ProtoParseException sizeTooLarge() {
        return new ProtoParseException("Protocol message was too large.  May be malicious.  Use CodedInputStream.setSizeLimit() to increase the size limit.");
    }
}
