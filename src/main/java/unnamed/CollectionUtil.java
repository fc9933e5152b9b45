/*
 * Copies arrays, iterables and number collections into fresh, mutable containers. It also builds a
 * descending list of sizes and reads a list's first or last element, with a stated rule for an
 * empty list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

/** Collection conversions. */
public final class CollectionUtil {
    private CollectionUtil() {
    }

    /** The array's elements as a list, nulls kept. */
    public static <T> List<T> toList(T[] array) {
        // The copy can be grown or shrunk, which the fixed-size Arrays.asList view cannot.
        return new ArrayList<>(Arrays.asList(array));
    }

    /** The iterable's elements as a new list, in iteration order. */
    public static <T> List<T> toList(Iterable<? extends T> iterable) {
        // Only a Collection reports its size without being iterated, so only a Collection gets a
        // presized list. Other iterables let the list grow as elements arrive.
        ArrayList<T> list = iterable instanceof Collection
                ? new ArrayList<>(((Collection<?>) iterable).size()) : new ArrayList<>();
        for (T element : iterable) {
            list.add(element);
        }
        return list;
    }

    /** The iterable's distinct elements as a new set, in first-seen order. */
    public static <T> Set<T> toSet(Iterable<? extends T> iterable) {
        LinkedHashSet<T> set = new LinkedHashSet<>();
        for (T element : iterable) {
            // An element that equals an earlier one is ignored, so each value keeps the position
            // where it was first seen.
            set.add(element);
        }
        return set;
    }

    /** The numbers as a double array, in order. */
    public static double[] toDoubleArray(Collection<? extends Number> numbers) {
        // The array length is taken from size() before the loop. A null element throws
        // NullPointerException at doubleValue.
        double[] array = new double[numbers.size()];
        int i = 0;
        for (Number number : numbers) {
            array[i++] = number.doubleValue();
        }
        return array;
    }

    /** The sizes from the limit down to 1, largest first; a limit below 1 gives none. */
    public static List<Integer> withCapacity(int limit) {
        // Example: a limit of 3 gives [3, 2, 1]. Math.max keeps a negative limit from being passed
        // as an ArrayList capacity, which would throw.
        ArrayList<Integer> sizes = new ArrayList<>(Math.max(0, limit));
        for (int size = limit; size >= 1; size--) {
            sizes.add(size);
        }
        return sizes;
    }

    /** The first element, or the fallback when the list is empty. */
    public static <T> T firstOr(List<? extends T> list, T fallback) {
        // A list whose first element is null returns null, not the fallback.
        return list.isEmpty() ? fallback : list.get(0);
    }

    /** The last element; an empty list throws NoSuchElementException. */
    public static <T> T last(List<? extends T> list) {
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return list.get(list.size() - 1);
    }
}
