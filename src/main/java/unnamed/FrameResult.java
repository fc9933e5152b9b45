/*
 * An immutable pair returned by a frame grab; timeUs may differ from the time that was asked for.
 */
package unnamed;

/** A grabbed frame: the sample time actually used, in microseconds, and the file written. */
public final class FrameResult {
    public final long timeUs;
    public final String path;

    public FrameResult(long timeUs, String path) {
        this.timeUs = timeUs;
        this.path = path;
    }
}
