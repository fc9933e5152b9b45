/*
 * A mutable holder whose one field is read and replaced directly.
 */
package unnamed;

/**
 * The stream handler that recorded chunks are sent to; null while nobody listens.
 */
public final class SinkHolder {
    public AudioStreamHandler dispatcher;
}
