/*
 * Picks a starting capacity for a list about to be filled from an iterable: exact for collections,
 * and a fixed guess when the count is unknown.
 */
package unnamed;

import java.util.Collection;

/** Initial capacities for lists built from an iterable. */
public final class ListCapacityKt {
    private ListCapacityKt() {
    }

    /** The size of a collection, or 10 for any other iterable, whose size is not known up front. */
    public static int collectionSizeOrDefault(Iterable iterable) {
        return iterable instanceof Collection ? ((Collection) iterable).size() : 10;
    }
}
