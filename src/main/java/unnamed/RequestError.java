/*
 * Wraps a request's runtime failure.
 */
package unnamed;

/**
 * The error of a failed request, with the exception that caused it.
 */
public final class RequestError {
    public final RuntimeException cause;

    public RequestError(RuntimeException cause) {
        this.cause = cause;
    }
}
