/*
 * Two static helpers with no instances: one builds radix-36 bundle keys, and the other finishes a
 * StringBuilder.
 */
package unnamed;

/** Small string-building helpers. */
public final class Texts {
    private Texts() {
    }

    /** The bundle keys of the given field numbers, each in radix 36. */
    public static String[] keys(int... fields) {
        String[] keys = new String[fields.length];
        for (int i = 0; i < fields.length; i++) {
            // Character.MAX_RADIX is 36, so keys(0, 17) gives {"0", "h"}, the TextCue strings for
            // text and spans.
            keys[i] = Integer.toString(fields[i], Character.MAX_RADIX);
        }
        return keys;
    }

    /** Appends value and suffix to builder and returns the whole text. */
    public static String finish(StringBuilder builder, int value, String suffix) {
        // Appends to builder itself, so builder keeps the added text afterward.
        return builder.append(value).append(suffix).toString();
    }
}
