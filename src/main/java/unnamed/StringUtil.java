/*
 * Static helpers that mirror Kotlin's text functions for Java callers. None keeps state, and all
 * but stringEquals dereference their text and throw NullPointerException on null.
 */
package unnamed;

/** String helpers in the sense of Kotlin's text functions. */
public final class StringUtil {
    private StringUtil() {
    }

    /** The text after the last delimiter, or the whole string when there is none. */
    public static String substringAfterLast(String text, char delimiter) {
        int index = text.lastIndexOf(delimiter);
        // "a/b/c" with '/' gives "c"; a trailing delimiter gives the empty string.
        return index < 0 ? text : text.substring(index + 1);
    }

    /** True when the text is empty or holds only white space. */
    public static boolean isBlank(CharSequence text) {
        // Character.isWhitespace does not count a no-break space, so text made of one is not
        // blank.
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** The first count characters of the text, or the whole text when it is shorter. */
    public static String take(int count, String text) {
        if (count < 0) {
            throw new IllegalArgumentException("Requested character count " + count + " is less than zero.");
        }
        // take(3, "hello") gives "hel", and take(10, "hi") gives "hi".
        return text.substring(0, Math.min(count, text.length()));
    }

    /** Null-safe equality: two nulls are equal, one null is not; case is ignored if asked. */
    public static boolean stringEquals(String first, String second, boolean ignoreCase) {
        if (first == null) {
            return second == null;
        }
        // Both equalsIgnoreCase and equals return false when second is null.
        return ignoreCase ? first.equalsIgnoreCase(second) : first.equals(second);
    }

    /** True when the text holds the other text anywhere; case is ignored if asked. */
    public static boolean contains(CharSequence text, CharSequence other, boolean ignoreCase) {
        String haystack = text.toString();
        String needle = other.toString();
        if (!ignoreCase) {
            return haystack.contains(needle);
        }
        // Tries each start where the needle still fits; an empty needle matches at 0, and a needle
        // longer than the text never enters the loop.
        for (int i = 0; i + needle.length() <= haystack.length(); i++) {
            // regionMatches compares character by character with case folding, so no lowercased
            // copies are made.
            if (haystack.regionMatches(true, i, needle, 0, needle.length())) {
                return true;
            }
        }
        return false;
    }
}
