/*
 * Immutable pairing of a session stream with its Config, whose only value is a long streamId; both
 * are set once by their constructors.
 */
package unnamed;

/** One stream of a camera session and the configuration it asks for. */
public final class StreamEntry {
    public final Config config;

    public StreamEntry(Config config) {
        this.config = config;
    }

    /** A stream's configuration: the stream use case it asks the camera for. */
    public static final class Config {
        public final long streamId;

        public Config(long streamId) {
            this.streamId = streamId;
        }
    }
}
