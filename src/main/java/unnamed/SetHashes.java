/*
 * Sums the hash codes of the elements, so a set's hash code meets the Set contract.
 */
package unnamed;

import java.util.Set;

/**
 * The hash code every Set must have: the sum of its elements' hash codes.
 */
public final class SetHashes {
    private SetHashes() {
    }

    public static int setHashCode(Set set) {
        int hash = 0;
        for (Object element : set) {
            // A null element adds 0, and the sum wraps around on int overflow.
            hash += element != null ? element.hashCode() : 0;
        }
        return hash;
    }
}
