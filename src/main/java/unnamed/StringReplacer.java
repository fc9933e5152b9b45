/*
 * Wraps String.replace, so target is literal text; an empty target inserts the replacement around
 * every character.
 */
package unnamed;

/** Literal text replacement. */
public final class StringReplacer {
    private StringReplacer() {
    }

    /** Replaces every non-overlapping occurrence of target, from left to right. */
    public static String replaceAll(String text, String target, String replacement) {
        return text.replace(target, replacement);
    }
}
