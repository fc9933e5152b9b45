/*
 * Immutable list over an array of which only the first length slots belong to the list; the
 * constructor stores the array as given, and internalArray, start 0 and end length expose it
 * directly.
 */
package unnamed;

public final class ImmutableArrayList extends ImmutableList {
   public static final ImmutableArrayList EMPTY;
   public final transient Object[] elements;
   public final transient int length;

   static {
      // Single shared empty instance.
      EMPTY = new ImmutableArrayList(0, new Object[0]);
   }

   public ImmutableArrayList(int length, Object[] elements) {
      super(1);
      this.elements = elements;
      this.length = length;
   }

   @Override
   public final int copyIntoArray(Object[] target) {
      Object[] elements = this.elements;
      int length = this.length;
      // Writes to the start of target, which must have room for length elements.
      System.arraycopy(elements, 0, target, 0, length);
      return length;
   }

   @Override
   public final int internalArrayEnd() {
      return this.length;
   }

   @Override
   public final int internalArrayStart() {
      return 0;
   }

   @Override
   public final Object[] internalArray() {
      return this.elements;
   }

   @Override
   public final Object get(int index) {
      Checks.checkElementIndex(index, this.length);
      Object element = this.elements[index];
      // Throws NullPointerException when the slot holds null, so get never returns null.
      element.getClass();
      return element;
   }

   @Override
   public final int size() {
      return this.length;
   }
}
