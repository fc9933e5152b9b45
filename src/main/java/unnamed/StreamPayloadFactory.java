/*
 * Plain holder of a raw List of caption formats and an int of flags; the list is kept by
 * reference, not copied.
 */
package unnamed;

import java.util.List;

/**
 * Settings of the payload readers of a transport stream: the closed-caption formats to expose
 * and the reader flags.
 */
public final class StreamPayloadFactory {
    public final List closedCaptionFormats;
    public final int flags;

    public StreamPayloadFactory(List closedCaptionFormats, int flags) {
        this.closedCaptionFormats = closedCaptionFormats;
        this.flags = flags;
    }
}
