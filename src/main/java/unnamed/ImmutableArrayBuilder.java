/*
 * Growable buffer for building collections: elements are appended into contents, and size counts
 * the used slots. ensureCapacity grows the array using expandCapacity. It also copies the array
 * when arrayShared is true, then clears that flag. Subclasses supply add for single elements.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collection;

public abstract class ImmutableArrayBuilder {
    public boolean arrayShared;
    public Object[] contents;
    public int size;

    public ImmutableArrayBuilder(int i) {
        CollectionChecks.checkNonNegative(i, "initialCapacity");
        this.contents = new Object[i];
        this.size = 0;
    }

    public final void addElement(Object e) {
        // Works as a null check: a null element throws NullPointerException before size changes.
        e.getClass();
        ensureCapacity(1);
        Object[] objArr = this.contents;
        int i = this.size;
        this.size = i + 1;
        objArr[i] = e;
    }

    public final void addAllElements(Object... elements) {
        int length = elements.length;
        ArrayChecks.checkElementsNotNull(length, elements);
        ensureCapacity(length);
        System.arraycopy(elements, 0, this.contents, this.size, length);
        this.size += length;
    }

    public final void addAllFrom(Iterable elements) {
        if (elements instanceof Collection) {
            Collection collection = (Collection) elements;
            ensureCapacity(collection.size());
            if (collection instanceof ArrayCopyingCollection) {
                // Fast path: the collection copies itself into contents starting at size and
                // returns the new size.
                this.size = ((ArrayCopyingCollection) collection).copyIntoArray(this.size, this.contents);
                return;
            }
        }
        for (Object obj : elements) {
            add(obj);
        }
    }

    public final void ensureCapacity(int i) {
        Object[] objArr = this.contents;
        int iExpandCapacity = expandCapacity(objArr.length, this.size + i);
        // A shared array is copied even when its length already suffices.
        if (iExpandCapacity > objArr.length || this.arrayShared) {
            this.contents = Arrays.copyOf(this.contents, iExpandCapacity);
            this.arrayShared = false;
        }
    }

    public static int expandCapacity(int i, int i2) {
        // A negative minimum means size plus the requested count overflowed int.
        if (i2 < 0) {
            ExceptionThrower.throwIllegalArgument("cannot store more than Integer.MAX_VALUE elements");
            return 0;
        }
        if (i2 <= i) {
            return i;
        }
        // Example: with length 10 and need 12, this gives 16. With need 40, 16 is too small, so
        // highestOneBit(39)=32 shifted gives 64.
        int iHighestOneBit = i + (i >> 1) + 1;
        if (iHighestOneBit < i2) {
            iHighestOneBit = Integer.highestOneBit(i2 - 1) << 1;
        }
        // If the shift overflows to a negative value, the result is clamped to Integer.MAX_VALUE.
        if (iHighestOneBit < 0) {
            return Integer.MAX_VALUE;
        }
        return iHighestOneBit;
    }

    public abstract ImmutableArrayBuilder add(Object element);
}
