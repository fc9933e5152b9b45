/*
 * Cursor over an ImmutableList that keeps its index between elements and reads through get in both
 * directions.
 */
package unnamed;

import java.util.ListIterator;

/**
 * Read-only list iterator over a ImmutableList; add and set always throw
 * UnsupportedOperationException.
 */
public final class ListViewIterator extends ReadOnlyIterator implements ListIterator {
   /**
    * Captured once at construction, so hasNext keeps using the original size.
    */
   public final int size;
   public int index;
   public final ImmutableList list;

   public ListViewIterator(ImmutableList list, int index) {
      super(9);
      this.list = list;
      int size = list.size();
      // The index may equal size. For a three-element list, 0 to 3 are accepted, and 3 starts with
      // hasNext false and previous returning element 2.
      if (index >= 0 && index <= size) {
         this.index = index;
         this.size = size;
      } else {
         CueFunctions.throwIndexOutOfBounds(BoundsMessages.positionIndex("index", index, size));
         throw null;
      }
   }

   public final Object getItem(int position) {
      return this.list.get(position);
   }

   @Override
   public final void add(Object element) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final boolean hasNext() {
      return this.index < this.size;
   }

   @Override
   public final boolean hasPrevious() {
      return this.index > 0;
   }

   @Override
   public final Object next() {
      if (this.hasNext()) {
         // Returns the element at the old index, so calling previous right after next yields the
         // same element.
         int current = this.index++;
         return this.getItem(current);
      } else {
         Precondition.missingNext();
         return null;
      }
   }

   @Override
   public final int nextIndex() {
      return this.index;
   }

   @Override
   public final Object previous() {
      if (this.hasPrevious()) {
         --this.index;
         return this.getItem(this.index);
      } else {
         Precondition.missingNext();
         return null;
      }
   }

   @Override
   public final int previousIndex() {
      // This is -1 at the start of the list.
      return this.index - 1;
   }

   @Override
   public final void set(Object element) {
      throw new UnsupportedOperationException();
   }
}
