/*
 * Stores the five settings a transport-stream reader is built with, unchanged, as public final
 * fields, and the class body does nothing else. The TimestampAdjuster is held by reference, so any
 * other holder of the same instance shares its timing state.
 */
package unnamed;

import androidx.media3.common.util.TimestampAdjuster;

/**
 * Reads an MPEG transport stream: its mode, flags, subtitle parsers, the timestamp adjuster
 * applied to its samples and the settings of its payload readers.
 */
public final class TransportStreamReader implements ContainerReader {
    public final int mode;
    public final int flags;
    public final TextParserFactory parserFactory;
    public final TimestampAdjuster timestampAdjuster;
    public final StreamPayloadFactory payloadFactory;

    public TransportStreamReader(int mode, int flags, TextParserFactory parserFactory, TimestampAdjuster timestampAdjuster, StreamPayloadFactory payloadFactory) {
        this.mode = mode;
        this.flags = flags;
        this.parserFactory = parserFactory;
        this.timestampAdjuster = timestampAdjuster;
        this.payloadFactory = payloadFactory;
    }
}
