/*
 * Mutable record of an image request's progress.
 */
package unnamed;

/** Where an image request stands, and what is known about the SDK that made it. */
public final class RequestState {
    public ImageStage stage;
    /** An {@link ImageInfo}, or null when the SDK gave none. */
    public Object info;
}
