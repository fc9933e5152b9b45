package unnamed;

/**
 * A decoder fed through input and output queues; {@link DecoderThread} drives it.
 */
public interface QueuedDecoder {
    /**
     * Waits for and decodes the next queued input. Returns false once the decoder is released.
     */
    boolean decodeNext() throws InterruptedException;
}
