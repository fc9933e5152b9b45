/*
 * Formats messages for failed index checks.
 */
package unnamed;

/**
 * Messages for index checks.
 */
public final class BoundsMessages {
    private BoundsMessages() {
    }

    /** Why index is not a valid position (0 to size) in a list of size elements. */
    public static String positionIndex(String description, int index, int size) {
        if (index < 0) {
            return description + " (" + index + ") must not be negative";
        }
        // Reached for any non-negative index, so callers only ask once index > size; for example
        // ("index", 5, 3) gives "index (5) must not be greater than size (3)".
        return description + " (" + index + ") must not be greater than size (" + size + ")";
    }
}
