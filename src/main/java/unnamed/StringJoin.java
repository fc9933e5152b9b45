/*
 * Two concatenation helpers: suffixInt puts the number after the prefix, and appendIntAndText
 * appends to the caller's builder, which keeps the added text, then returns its whole contents.
 */
package unnamed;

/** Joins text and numbers into messages. */
public final class StringJoin {
    private StringJoin() {
    }

    /** prefix followed by value. */
    public static String suffixInt(int value, String prefix) {
        return prefix + value;
    }

    public static String appendIntAndText(StringBuilder builder, int value, String text) {
        return builder.append(value).append(text).toString();
    }
}
