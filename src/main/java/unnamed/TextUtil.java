/*
 * Trims by Character.isWhitespace rather than by String.trim's rule, so a no-break space stays.
 */
package unnamed;

/** Text trimming. */
public final class TextUtil {
    private TextUtil() {
    }

    /** The text without leading and trailing white space. */
    public static CharSequence trim(CharSequence text) {
        int start = 0;
        int end = text.length();
        while (start < end && Character.isWhitespace(text.charAt(start))) {
            start++;
        }
        // Stops at start, so "  ab \n" gives "ab" and an all-blank text gives an empty
        // subsequence.
        while (end > start && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.subSequence(start, end);
    }
}
