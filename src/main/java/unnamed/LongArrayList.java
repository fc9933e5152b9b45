/*
 * Growable list of primitive longs that stores values unboxed in an array and boxes them only at
 * the List interface. Elements occupy slots 0 to count-1, and slots beyond count are spare
 * capacity that equals, hashCode and indexOf ignore. Each mutator calls ensureMutable before
 * touching the array. Bad indices are reported through ExceptionThrower with a message built by
 * Messages.countsMessage. Bulk appends from another LongArrayList copy the raw array directly.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

public final class LongArrayList extends FreezableList implements RandomAccess, PrimitiveLongList {
    /**
     * Shared zero-length instance, created with mutable false.
     */
    public static final LongArrayList EMPTY = new LongArrayList(new long[0], 0, false);
    /**
     * Backing storage; its length is the capacity and can exceed count.
     */
    public long[] array;
    /**
     * Number of live elements, kept at most array.length.
     */
    public int count;

    public LongArrayList(long[] array, int count, boolean mutable) {
        super(mutable);
        this.array = array;
        this.count = count;
    }

    /**
     * Accepts any index from 0 to count inclusive, where count appends. With spare room the tail
     * shifts right in place: inserting 9 at 1 into [5,6,7] copies 6 and 7 up one slot to give
     * [5,9,6,7]. When the array is full, a larger one is filled head first and then tail, which
     * leaves slot i free.
     */
    @Override
    public final void add(int i, Object obj) {
        long longValue = (Long) obj;
        ensureMutable();
        if (i >= 0) {
            int count = this.count;
            if (i <= count) {
                int next = i + 1;
                long[] arr = this.array;
                if (count < arr.length) {
                    System.arraycopy(arr, i, arr, next, count - i);
                } else {
                    long[] grown = new long[FormatUtil.scaleAndOffset(count, 3, 2, 1)];
                    System.arraycopy(arr, 0, grown, 0, i);
                    System.arraycopy(this.array, i, grown, next, this.count - i);
                    this.array = grown;
                }
                this.array[i] = longValue;
                this.count++;
                this.modCount++;
                return;
            }
        }
        // Reached for a negative i or an i past count.
        ExceptionThrower.throwIndexOutOfBounds(Messages.countsMessage(i, this.count, "Index:", ", Size:", "").toString());
    }

    /**
     * Only another LongArrayList takes the direct copy; any other collection goes to the
     * superclass. collection.getClass() makes a null argument fail with NullPointerException
     * before any change.
     */
    @Override
    public final boolean addAll(Collection collection) {
        ensureMutable();
        Charset charset = ByteConstants.UTF_8;
        collection.getClass();
        if (!(collection instanceof LongArrayList)) {
            return super.addAll(collection);
        }
        LongArrayList longArrayList = (LongArrayList) collection;
        int i = longArrayList.count;
        // An empty source changes nothing and returns false, as Collection.addAll requires.
        if (i == 0) {
            return false;
        }
        int i2 = this.count;
        // Checks the sum against int overflow before the array is sized.
        if (Integer.MAX_VALUE - i2 < i) {
            throw new OutOfMemoryError();
        }
        int i3 = i2 + i;
        long[] arr = this.array;
        // Grows to exactly the combined size, with no extra headroom.
        if (i3 > arr.length) {
            this.array = Arrays.copyOf(arr, i3);
        }
        System.arraycopy(longArrayList.array, 0, this.array, this.count, longArrayList.count);
        this.count = i3;
        this.modCount++;
        return true;
    }

    /**
     * The capacity must be at least count so no element is lost; the copy is mutable, and
     * Arrays.copyOf zero-fills it past count.
     */
    @Override
    public final CopyableList mutableCopyWithCapacity(int i) {
        if (i >= this.count) {
            return new LongArrayList(Arrays.copyOf(this.array, i), this.count, true);
        }
        ValueChecker.throwIllegalArgument();
        return null;
    }

    @Override
    public final boolean contains(Object obj) {
        return indexOf(obj) != -1;
    }

    /**
     * Unboxed read that avoids the Long allocation done by get.
     */
    public final long getLong(int i) {
        ensureIndexInRange(i);
        return this.array[i];
    }

    /**
     * Appends at count and grows only when the array is exactly full.
     */
    public final void addLong(long value) {
        ensureMutable();
        int i = this.count;
        long[] arr = this.array;
        if (i == arr.length) {
            long[] grown = new long[FormatUtil.scaleAndOffset(i, 3, 2, 1)];
            System.arraycopy(arr, 0, grown, 0, i);
            this.array = grown;
        }
        long[] target = this.array;
        int i2 = this.count;
        this.count = i2 + 1;
        target[i2] = value;
    }

    /**
     * Against another LongArrayList this compares the first count values pairwise; other objects
     * defer to the superclass comparison.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof LongArrayList)) {
            return super.equals(obj);
        }
        LongArrayList longArrayList = (LongArrayList) obj;
        if (this.count != longArrayList.count) {
            return false;
        }
        long[] other = longArrayList.array;
        for (int i = 0; i < this.count; i++) {
            if (this.array[i] != other[i]) {
                return false;
            }
        }
        return true;
    }

    public final void ensureIndexInRange(int i) {
        if (i < 0 || i >= this.count) {
            ExceptionThrower.throwIndexOutOfBounds(Messages.countsMessage(i, this.count, "Index:", ", Size:", "").toString());
        }
    }

    @Override
    public final Object get(int i) {
        ensureIndexInRange(i);
        return Long.valueOf(this.array[i]);
    }

    /**
     * Computes 31*h + (int)(v ^ (v >>> 32)), the same result as List.hashCode over Long elements,
     * so it agrees with other lists holding equal values; for [1] the result is 31*1 + 1 = 32.
     */
    @Override
    public final int hashCode() {
        int i = 1;
        for (int i2 = 0; i2 < this.count; i2++) {
            long value = this.array[i2];
            Charset charset = ByteConstants.UTF_8;
            i = (i * 31) + ((int) (value ^ (value >>> 32)));
        }
        return i;
    }

    /**
     * Returns -1 for anything that is not a Long, so an Integer 1 is not found even when 1L is
     * stored.
     */
    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof Long)) {
            return -1;
        }
        long longValue = ((Long) obj).longValue();
        int i = this.count;
        for (int i2 = 0; i2 < i; i2++) {
            if (this.array[i2] == longValue) {
                return i2;
            }
        }
        return -1;
    }

    /**
     * Shifts the elements after i left by one, and removing the last element needs no copy. The
     * old last slot keeps its value beyond count.
     */
    @Override
    public final Object remove(int i) {
        ensureMutable();
        ensureIndexInRange(i);
        long[] arr = this.array;
        long value = arr[i];
        int i2 = this.count;
        if (i < i2 - 1) {
            System.arraycopy(arr, i + 1, arr, i, (i2 - i) - 1);
        }
        this.count--;
        this.modCount++;
        return Long.valueOf(value);
    }

    /**
     * Copies the tail from i2 down to i and shrinks count by i2 - i: for [1,2,3,4] with i=1 and
     * i2=3 the result is [1,4]. Only i2 < i is rejected here.
     */
    @Override
    public final void removeRange(int i, int i2) {
        ensureMutable();
        if (i2 >= i) {
            long[] arr = this.array;
            System.arraycopy(arr, i2, arr, i, this.count - i2);
            this.count -= i2 - i;
            this.modCount++;
            return;
        }
        ExceptionThrower.throwIndexOutOfBounds("toIndex < fromIndex");
    }

    /**
     * Replaces the value in place and returns the old one; modCount stays the same because the
     * size does not change.
     */
    @Override
    public final Object set(int i, Object obj) {
        long longValue = ((Long) obj).longValue();
        ensureMutable();
        ensureIndexInRange(i);
        long[] arr = this.array;
        long value = arr[i];
        arr[i] = longValue;
        return Long.valueOf(value);
    }

    @Override
    public final int size() {
        return this.count;
    }

    /**
     * Unboxing means a null element throws NullPointerException.
     */
    @Override
    public final boolean add(Object obj) {
        addLong(((Long) obj).longValue());
        return true;
    }
}
