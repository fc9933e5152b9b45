/*
 * A single debug sink taking a tag and a message string.
 */
package unnamed;

/**
 * Where failed requirement checks may be logged.
 */
public interface OutcomeLogger {
    void debug(String tag, String message);
}
