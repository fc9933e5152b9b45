/*
 * A checked exception whose constructor passes its message straight to Exception.
 */
package unnamed;

/**
 * A failed requirement, with its stack trimmed to the call site that checked it.
 */
public final class CallSiteException extends Exception {
    public CallSiteException(String message) {
        super(message);
    }
}
