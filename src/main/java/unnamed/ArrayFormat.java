/*
 * Passes arrays through to Kotlin's array functions, giving list views, range copies, first and
 * last values, and text forms.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;

/** Array views, copies and text in the sense of Kotlin's array functions. */
public final class ArrayFormat {
    private ArrayFormat() {
    }

    /** A fixed-size list backed by the array. */
    public static <T> List<T> asList(T[] array) {
        // Writes through the list change the array, and the list's size cannot change.
        return ArraysKt.asList(array);
    }

    /** A copy of the elements from index from up to, but not including, index to. */
    public static <T> T[] copyOfRange(T[] array, int from, int to) {
        // For example, from 1 to 3 over [a, b, c, d] gives [b, c]; from greater than to, or to
        // past the end, throws.
        return ArraysKt.copyOfRange(array, from, to);
    }

    /** A new list of the array's values. */
    public static List<Integer> toList(int[] array) {
        return ArraysKt.toList(array);
    }

    /** The first value; an empty array throws NoSuchElementException. */
    public static double firstOf(double[] array) {
        // For example, [2.5, 7.0] gives 2.5.
        return ArraysKt.first(array);
    }

    /** The last value; an empty array throws NoSuchElementException. */
    public static double lastOf(double[] array) {
        return ArraysKt.last(array);
    }

    /** The values as text, as in "[1, 256, 256, 4]". */
    public static String format(int[] array) {
        return Arrays.toString(array);
    }

    /** Each element's text from the transform, joined with the separator. */
    public static String join(Object[] array, CharSequence separator, Function1 transform) {
        // No prefix or postfix is added, and a limit of -1 joins every element, so the "..."
        // marker never appears. For example, [a, b] with ", " gives "a, b"; with a null transform,
        // each element's own text is used.
        return ArraysKt.joinToString(array, separator, "", "", -1, "...", transform);
    }
}
