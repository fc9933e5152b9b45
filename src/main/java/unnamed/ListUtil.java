/*
 * Static wrappers that forward to Kotlin's CollectionsKt, so Java callers get Kotlin list
 * semantics. listOf gives read-only lists, arrayListOf a mutable ArrayList, and the rest cover
 * index ranges and overflow errors.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;

/** List building and access in the sense of Kotlin's collection functions. */
public final class ListUtil {
    private ListUtil() {
    }

    /** The last element; an empty list throws NoSuchElementException. */
    public static Object last(List list) {
        return CollectionsKt.last(list);
    }

    /** A read-only list of the array's elements. */
    public static List listOf(Object[] elements) {
        return CollectionsKt.listOf(elements);
    }

    /** A read-only list holding just the element. */
    public static List singletonList(Object element) {
        return CollectionsKt.listOf(element);
    }

    /**
     * The one-element overload of listOf; it gives exactly what singletonList gives.
     */
    public static List listOf(Object element) {
        return singletonList(element);
    }

    /** A new mutable list of the array's elements. */
    public static ArrayList arrayListOf(Object[] elements) {
        // Unlike listOf, the result can be added to and removed from.
        return CollectionsKt.arrayListOf(elements);
    }

    /** The list itself, or a shared empty or single-element list when it has fewer than two elements. */
    public static List optimizeReadOnlyList(List list) {
        // For example, an empty list yields the shared empty list, a one-element list a singleton,
        // and a list of three is returned as it is.
        return CollectionsKt.optimizeReadOnlyList(list);
    }

    /** The valid indices of the collection, 0 to size - 1. */
    public static IntRange indices(Collection collection) {
        // For an empty collection the range is 0..-1, which holds no index, so a loop over it runs
        // zero times.
        return CollectionsKt.getIndices(collection);
    }

    /** Throws ArithmeticException for an index that overflowed an int. */
    public static void throwIndexOverflow() {
        CollectionsKt.throwIndexOverflow();
    }
}
