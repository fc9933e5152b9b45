/*
 * Each of the three steps may throw any exception to its caller.
 */
package unnamed;

/**
 * A stage of the recording pipeline: started once, fed PCM chunks, then stopped.
 */
public interface StageLifecycle {
    void start() throws Exception;

    void write(byte[] data) throws Exception;

    void stop() throws Exception;
}
