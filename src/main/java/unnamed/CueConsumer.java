/*
 * A callback that a CueParser calls with each decoded batch of timed cues.
 */
package unnamed;

/** Receives the cues that a CueParser decodes from one sample. */
public interface CueConsumer {
    void accept(CuesWithTiming cues);
}
