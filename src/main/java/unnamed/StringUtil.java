package unnamed;

/** String helpers in the sense of Kotlin's text functions. */
public final class StringUtil {
    private StringUtil() {
    }

    /** The text after the last delimiter, or the whole string when there is none. */
    public static String substringAfterLast(String text, char delimiter) {
        int index = text.lastIndexOf(delimiter);
        return index < 0 ? text : text.substring(index + 1);
    }

    /** True when the text is empty or holds only white space. */
    public static boolean isBlank(CharSequence text) {
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
