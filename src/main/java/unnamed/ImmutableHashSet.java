/*
 * Builds immutable sets from the first i slots of an array. of rejects null elements, drops
 * duplicates with an open-addressed table sized by tableSizeFor, and returns an empty, singleton
 * or table-backed set. equals compares by size and containment. asList builds its list view once
 * and then caches it.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;
import java.util.Set;

public abstract class ImmutableHashSet extends ImmutableItems implements Set {
    public static final int defaultFlags = 0;
    public transient ImmutableList asListCache;
    
    /**
     * Overwrites the caller's array: distinct elements move to the front in first-seen order, and
     * the rest of the first i slots are nulled. Example: [a, b, a] with i=3 leaves [a, b, null]
     * and gives a two-element set.
     */
    public static ImmutableHashSet of(int i, final Object... array) {
        if (i == 0) {
            return ImmutableObjectList.EMPTY;
        }
        if (i != 1) {
            final int tableSizeFor = tableSizeFor(i);
            final Object[] array2 = new Object[tableSizeFor];
            final int n = tableSizeFor - 1;
            int hashSum = 0;
            int n2 = 0;
            for (int j = 0; j < i; j++) {
                final Object o = array[j];
                if (o == null) {
                    ValueChecker.throwNullPointer(Messages.indexedMessage(j, "at index "));
                    return null;
                }
                final int hash = o.hashCode();
                // Multiplies, rotates and multiplies again so that the slot mask does not see only
                // the low bits of hashCode.
                int k = (int)(461845907L * Integer.rotateLeft((int)(hash * -862048943L), 15));
                // open addressing: probe successive slots until a free or equal entry is found
                while (true) {
                    final int slot = k & n;
                    final Object existing = array2[slot];
                    if (existing == null) {
                        array[n2] = o;
                        array2[slot] = o;
                        // Only distinct elements add to hashSum, which is passed to the set as its
                        // first constructor value.
                        hashSum += hash;
                        n2++;
                        break;
                    }
                    if (existing.equals(o)) {
                        break;
                    }
                    k++;
                }
            }
            Arrays.fill(array, n2, i, null);
            if (n2 == 1) {
                final Object element = array[0];
                Objects.requireNonNull(element);
                return new SingletonSet(element);
            }
            // When duplicates leave few enough elements for a table half this size, the prefix is
            // rebuilt smaller. For example, six inputs use 16 slots, but two distinct ones need
            // only 4.
            if (tableSizeFor(n2) < tableSizeFor / 2) {
                return of(n2, array);
            }
            Object[] copy = array;
            if (n2 <= 0) {
                copy = Arrays.copyOf(array, n2);
            }
            return new ImmutableObjectList(hashSum, n, n2, copy, array2);
        }
        else {
            final Object o2 = array[0];
            Objects.requireNonNull(o2);
            return new SingletonSet(o2);
        }
    }
    
    /**
     * Doubles from highestOneBit(max(i,2)-1) until 70% of the result covers the count, so 3 gives
     * 8 and 2 gives 4. Counts from 751619276 up to 1073741824 get 1073741824, and larger counts
     * throw.
     */
    public static int tableSizeFor(int i) {
        final int n = Math.max(i, 2);
        if (n < 751619276) {
            i = Integer.highestOneBit(n - 1);
            do {
                i += i;
            } while (i * 0.7 < n);
            return i;
        }
        if (n < 1073741824) {
            return 1073741824;
        }
        ExceptionThrower.throwIllegalArgument("collection too large");
        return 0;
    }
    
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        // Two table-backed sets whose hashSeed differs from the other's hashCode are reported
        // unequal without a containment check.
        if (o instanceof ImmutableHashSet && this instanceof ImmutableObjectList && o instanceof ImmutableObjectList
                && ((ImmutableObjectList)this).hashSeed != o.hashCode()) {
            return false;
        }
        if (o == this) {
            return true;
        }
        if (o instanceof Set) {
            final Set set = (Set)o;
            try {
                final int size = size();
                final int size2 = set.size();
                if (size == size2 && this.containsAll(set)) {
                    return true;
                }
            }
            catch (NullPointerException | ClassCastException ex) {}
        }
        return false;
    }
    
    @Override
    public int hashCode() {
        return SetHashes.setHashCode(this);
    }
    
    public ImmutableList asList() {
        // Built on the first call and reused after that. The field is transient, so it is not
        // serialized with the set.
        if (this.asListCache == null) {
            this.asListCache = this.createAsList();
        }
        return this.asListCache;
    }
    
    public ImmutableList createAsList() {
        final Object[] array = this.toArray(ImmutableItems.EMPTY_ARRAY);
        return ImmutableList.asImmutableList(array.length, array);
    }
    
    public ImmutableHashSet(final int n) {
        super(n);
    }
}
