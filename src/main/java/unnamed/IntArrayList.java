/*
 * Growable list of primitive ints backed by an array plus a separate size, boxing values only at
 * the List interface. Only indices below size hold elements, and slots past it are spare capacity.
 * Each mutating method calls ensureMutable before changing anything. EMPTY is built over a
 * zero-length array with mutable set to false.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collection;
import java.util.RandomAccess;

public final class IntArrayList extends FreezableList implements RandomAccess, PrimitiveIntList {
    /**
     * Shared zero-element instance, constructed with mutable false.
     */
    public static final IntArrayList EMPTY = new IntArrayList(new int[0], 0, false);
    public int[] elements;
    public int size;

    public IntArrayList(int[] elements, int size, boolean mutable) {
        super(mutable);
        this.elements = elements;
        this.size = size;
    }

    @Override
    public final void add(int i, Object obj) {
        int intValue = ((Integer) obj).intValue();
        ensureMutable();
        // Accepts i from 0 to size inclusive, so inserting at size appends; any other i falls
        // through to the out-of-bounds throw below.
        if (i >= 0) {
            int i2 = this.size;
            if (i <= i2) {
                i2++;
                int[] array = this.elements;
                // With room for one more element, elements[i..size-1] shift right by one in place,
                // and System.arraycopy handles the overlapping ranges.
                if (i2 <= array.length) {
                    System.arraycopy(array, i, array, i + 1, this.size - i);
                } else {
                    // New capacity comes from FormatUtil.scaleAndOffset of the old size; the head and
                    // tail are copied around the gap at i.
                    int[] grown = new int[FormatUtil.scaleAndOffset(this.size, 3, 2, 1)];
                    System.arraycopy(array, 0, grown, 0, i);
                    System.arraycopy(this.elements, i, grown, i + 1, this.size - i);
                    this.elements = grown;
                }
                this.elements[i] = intValue;
                this.size++;
                this.modCount++;
                return;
            }
        }
        CueFunctions.throwIndexOutOfBounds(Messages.countsMessage(i, this.size, "Index:", ", Size:", "").toString());
    }

    @Override
    public final boolean addAll(Collection collection) {
        ensureMutable();
        Charset charset = ByteConstants.UTF_8;
        // A null collection fails here with NullPointerException before any work is done.
        collection.getClass();
        // Other collection types take the superclass addAll; only IntArrayList sources get the
        // bulk array copy.
        if (!(collection instanceof IntArrayList)) {
            return super.addAll(collection);
        }
        IntArrayList intArrayList = (IntArrayList) collection;
        int i = intArrayList.size;
        if (i == 0) {
            return false;
        }
        int i2 = this.size;
        // Guards against int overflow of the combined size: with size 2147483000 and 1000 incoming
        // elements the sum would wrap negative, so OutOfMemoryError is thrown instead.
        if (Integer.MAX_VALUE - i2 < i) {
            throw new OutOfMemoryError();
        }
        i += i2;
        int[] array = this.elements;
        // Grows to exactly the combined size rather than scaling up: 10 plus 5 elements gives
        // capacity 15 when the array holds 12.
        if (i > array.length) {
            this.elements = Arrays.copyOf(array, i);
        }
        System.arraycopy(intArrayList.elements, 0, this.elements, this.size, intArrayList.size);
        this.size = i;
        this.modCount++;
        return true;
    }

    @Override
    public final boolean contains(Object obj) {
        return indexOf(obj) != -1;
    }

    @Override
    public final Object get(int i) {
        checkIndex(i);
        return Integer.valueOf(this.elements[i]);
    }

    public final int getInt(int i) {
        checkIndex(i);
        return this.elements[i];
    }

    @Override
    public final int hashCode() {
        // Same formula as List.hashCode over boxed Integers, because Integer.hashCode is the int
        // itself, so [1, 2] hashes to (31 + 1) * 31 + 2 = 994 either way.
        int i = 1;
        for (int i2 = 0; i2 < this.size; i2++) {
            i = (i * 31) + this.elements[i2];
        }
        return i;
    }

    @Override
    public final int indexOf(Object obj) {
        if (!(obj instanceof Integer)) {
            return -1;
        }
        int intValue = ((Integer) obj).intValue();
        int i = this.size;
        for (int i2 = 0; i2 < i; i2++) {
            if (this.elements[i2] == intValue) {
                return i2;
            }
        }
        return -1;
    }

    @Override
    public final CopyableList mutableCopyWithCapacity(int i) {
        // The requested capacity must be at least size. The returned copy is mutable and has its
        // own array.
        if (i >= this.size) {
            return new IntArrayList(Arrays.copyOf(this.elements, i), this.size, true);
        }
        BoundedPool.throwIllegalArgument();
        return null;
    }

    @Override
    public final Object remove(int i) {
        ensureMutable();
        checkIndex(i);
        int[] array = this.elements;
        int i2 = array[i];
        // Removing the last element needs no shift; otherwise the later elements move left by one.
        // The vacated slot keeps its old value but lies past size.
        if (i < this.size - 1) {
            System.arraycopy(array, i + 1, array, i, this.size - i - 1);
        }
        this.size--;
        this.modCount++;
        return Integer.valueOf(i2);
    }

    @Override
    public final void removeRange(int fromIndex, int toIndex) {
        ensureMutable();
        // The only check is toIndex >= fromIndex, and equal indices remove nothing. Removing [1,
        // 3) from [5, 6, 7, 8] copies 8 to index 1 and cuts size to 2, leaving [5, 8].
        if (toIndex >= fromIndex) {
            int[] array = this.elements;
            System.arraycopy(array, toIndex, array, fromIndex, this.size - toIndex);
            this.size -= toIndex - fromIndex;
            this.modCount++;
            return;
        }
        CueFunctions.throwIndexOutOfBounds("toIndex < fromIndex");
    }

    /**
     * Replacing a value is not a structural change, so modCount stays as it is.
     */
    @Override
    public final Object set(int i, Object obj) {
        int intValue = ((Integer) obj).intValue();
        ensureMutable();
        checkIndex(i);
        int[] array = this.elements;
        int previous = array[i];
        array[i] = intValue;
        return Integer.valueOf(previous);
    }

    @Override
    public final boolean add(Object obj) {
        addInt(((Integer) obj).intValue());
        return true;
    }

    public final void addInt(int i) {
        ensureMutable();
        int i2 = this.size;
        int[] array = this.elements;
        // When full, the array grows to FormatUtil.scaleAndOffset of the old size. The fields are
        // then read again because elements was replaced.
        if (i2 == array.length) {
            int[] grown = new int[FormatUtil.scaleAndOffset(i2, 3, 2, 1)];
            System.arraycopy(array, 0, grown, 0, i2);
            this.elements = grown;
        }
        array = this.elements;
        i2 = this.size;
        this.size = i2 + 1;
        array[i2] = i;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof IntArrayList)) {
            return super.equals(obj);
        }
        IntArrayList intArrayList = (IntArrayList) obj;
        if (this.size != intArrayList.size) {
            return false;
        }
        int[] array = intArrayList.elements;
        for (int i = 0; i < this.size; i++) {
            if (this.elements[i] != array[i]) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int size() {
        return this.size;
    }

    public final void checkIndex(int index) {
        if (index < 0 || index >= this.size) {
            CueFunctions.throwIndexOutOfBounds(Messages.countsMessage(index, this.size, "Index:", ", Size:", "").toString());
        }
    }
}
