/*
 * Read-only entry set backed by a ReadOnlyMap: membership, size and hash all read the map, and
 * iteration walks the list view that SetAsList builds over this set.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class EntrySetView extends ImmutableHashSet {
   public final ReadOnlyMap backingMap;

   public EntrySetView(ReadOnlyMap backingMap) {
      super(4);
      this.backingMap = backingMap;
   }

   @Override
   public final ReadOnlyIterator readOnlyIterator() {
      return asList().listIterator(0);
   }

   @Override
   public final boolean contains(Object candidate) {
      // An entry (k, v) is a member only when get(k) returns a non-null value equal to v, so a
      // null from get gives false.
      boolean found = candidate instanceof Map.Entry;
      boolean result = false;
      if (found) {
         Object key = ((Map.Entry)candidate).getKey();
         Object value = this.backingMap.get(key);
         found = result;
         if (value != null) {
            found = result;
            if (value.equals(((Map.Entry)candidate).getValue())) {
               found = true;
            }
         }

         return found;
      } else {
         return false;
      }
   }

   @Override
   public final int hashCode() {
      // The hash matches that of the backing map's own entry set.
      return SetHashes.setHashCode(this.backingMap.entrySet());
   }

   @Override
   public final Iterator iterator() {
      return asList().listIterator(0);
   }

   @Override
   public final ImmutableList createAsList() {
      return new SetAsList(this);
   }

   @Override
   public final int size() {
      return this.backingMap.entries.size();
   }
}
