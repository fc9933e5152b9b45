/*
 * Carries a frame-processing failure together with the presentation time of the frame it hit. The
 * message-only constructor marks that time as unknown. from() wraps any exception without nesting
 * one FactoryException inside another.
 */
package unnamed;

/** A failure while building or running a frame-processing step, with the frame time it hit. */
public final class FactoryException extends Exception {
    /** Presentation time of the frame being processed, or Long.MIN_VALUE + 1 when unknown. */
    public final long presentationTimeUs;

    public FactoryException(String message) {
        super(message);
        this.presentationTimeUs = -9223372036854775807L;
    }

    public FactoryException(Throwable cause, long presentationTimeUs) {
        super(cause);
        this.presentationTimeUs = presentationTimeUs;
    }

    /** Returns exception itself when it already is one, otherwise wraps it. */
    public static FactoryException from(long presentationTimeUs, Exception exception) {
        // An existing FactoryException is returned unchanged and keeps its own time, so the
        // presentationTimeUs passed here is ignored in that case.
        if (exception instanceof FactoryException) {
            return (FactoryException) exception;
        }
        return new FactoryException(exception, presentationTimeUs);
    }
}
