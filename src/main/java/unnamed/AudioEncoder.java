/*
 * The contract a recording uses to start an encoder, feed it PCM chunks and finish.
 */
package unnamed;

/** Turns recorded 16-bit PCM into the output file of a recording. */
public interface AudioEncoder {
    void start() throws Exception;

    void encode(byte[] pcm) throws Exception;

    /** Finishes the output and frees the encoder; safe to call more than once. */
    void release();
}
