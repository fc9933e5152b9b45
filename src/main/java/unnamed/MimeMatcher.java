/*
 * Static helper for case-insensitive MIME equality; a null type never matches, and a null mime
 * gives false.
 */
package unnamed;

/** Compares MIME types the way codec lists write them, ignoring case. */
public final class MimeMatcher {
    private MimeMatcher() {
    }

    public static boolean matches(String type, String mime) {
        return type != null && type.equalsIgnoreCase(mime);
    }
}
