/*
 * Static helpers for assembling error texts, logging a warning, indexing a list from its end, and
 * converting enum values in the ordinal-plus-one int form.
 */
package unnamed;

import android.util.Log;

import java.util.List;

/**
 * Message building, plus the int form of enum values: a value is its ordinal plus one, so that 0
 * can stand for null.
 */
public final class Messages {
    private Messages() {
    }

    /** Appends the value and the tail to the builder and returns the whole text. */
    public static String finish(StringBuilder builder, Object value, String tail) {
        // The builder is changed in place, so callers that reuse it see the appended text.
        builder.append(value);
        builder.append(tail);
        return builder.toString();
    }

    /** The prefix followed by the index, as in "at index 3". */
    public static String indexedMessage(int index, String prefix) {
        return prefix + index;
    }

    /** prefix + first + middle + second + suffix, left open for more appends. */
    public static StringBuilder countsMessage(Object first, Object second, String prefix, String middle, String suffix) {
        return new StringBuilder(prefix).append(first).append(middle).append(second).append(suffix);
    }

    /** prefix + first + middle + second + suffix, left open for more appends. */
    public static StringBuilder buildMessage(String prefix, Object first, String middle, Object second, String suffix) {
        // Produces the same text as countsMessage; only the argument order differs.
        return new StringBuilder(prefix).append(first).append(middle).append(second).append(suffix);
    }

    /** Logs the message followed by the value as a warning under the tag. */
    public static void warn(int value, String message, String tag) {
        // warn(5, "count ", "Tag") logs "count 5" under Tag.
        Log.w(tag, message + value);
    }

    /** The element that many places from the end: 1 gives the last one. */
    public static Object get(int fromEnd, List list) {
        // For [a, b, c], fromEnd 1 gives index 2, which is c; fromEnd 0 gives index 3 and the list
        // throws IndexOutOfBoundsException.
        return list.get(list.size() - fromEnd);
    }

    /** The ordinal of an enum value in int form; 0, which stands for null, throws NullPointerException. */
    public static int ordinalOf(int value) {
        if (value == 0) {
            throw new NullPointerException();
        }
        // Int form 3 gives ordinal 2.
        return value - 1;
    }

    /** All values of an enum with the given number of constants, in int form: 1 to count. */
    public static int[] enumValues(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            // enumValues(3) returns {1, 2, 3}; 0 is never produced, as it means null.
            values[i] = i + 1;
        }
        return values;
    }
}
