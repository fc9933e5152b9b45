/*
 * A LinkedHashMap that can be frozen: clear, put, putAll and remove check the mutable flag first
 * and throw UnsupportedOperationException when it is false. EMPTY is frozen when the class loads,
 * and mutableCopy returns a writable copy. equals compares byte array values by content, and
 * hashCode hashes byte array keys and values by content. put and putAll reject null keys and
 * values through getClass calls before anything is stored.
 */
package unnamed;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class FrozenMap extends LinkedHashMap {

   public static final FrozenMap EMPTY = new FrozenMap();
   /**
    * Read by checkMutable; the no-argument constructor sets it to true, and the copying
    * constructor leaves it false.
    */
   public boolean mutable;


   static {
      EMPTY.mutable = false;
   }

   public FrozenMap() {
      this.mutable = true;
   }

   /**
    * mutable keeps its default of false here, so a map built this way is frozen until someone sets
    * the flag, as mutableCopy does.
    */
   public FrozenMap(Map map) {
      super(map);
   }

   /** A copy that can be written: a fresh map when this one is empty, else one with its entries. */
   public final FrozenMap mutableCopy() {
      FrozenMap copy = this.isEmpty() ? new FrozenMap() : new FrozenMap(this);
      copy.mutable = true;
      return copy;
   }

   public final void checkMutable() {
      if(!this.mutable) {
         throw new UnsupportedOperationException();
      }
   }

   @Override
   public final void clear() {
      this.checkMutable();
      super.clear();
   }

   @Override
   public final Set entrySet() {
      // An empty map returns the shared immutable empty set instead of a live view.
      if(this.isEmpty()) {
         return Collections.EMPTY_SET;
      }
      return super.entrySet();
   }

   // Byte array values are compared by content
   @Override
   public final boolean equals(Object other) {
      // For example, two maps that hold equal byte arrays such as {1, 2} under the same key are
      // equal here, even though byte[].equals compares identity.
      if(!(other instanceof Map)) {
         return false;
      }
      Map otherMap = (Map)other;
      if(this == otherMap) {
         return true;
      }
      if(this.size() != otherMap.size()) {
         return false;
      }
      Iterator iterator = this.entrySet().iterator();
      while(iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         if(!otherMap.containsKey(entry.getKey())) {
            return false;
         }

         Object value = entry.getValue();
         Object otherValue = otherMap.get(entry.getKey());
         boolean same;
         if(value instanceof byte[] && otherValue instanceof byte[]) {
            same = Arrays.equals((byte[])value, (byte[])otherValue);
         } else {
            same = value.equals(otherValue);
         }
         if(!same) {
            return false;
         }
      }
      return true;
   }

   // Byte array keys and values are hashed by content
   @Override
   public final int hashCode() {
      // For the byte array {1, 2}, the hash starts at the length 2, then becomes 2*31+1 = 63, then
      // 63*31+2 = 1955; a result of 0 is replaced by 1.
      int result = 0;
      Iterator iterator = this.entrySet().iterator();
      while(iterator.hasNext()) {
         Map.Entry entry = (Map.Entry)iterator.next();
         Object key = entry.getKey();
         int keyHash;
         if(key instanceof byte[]) {
            byte[] keyBytes = (byte[])key;
            int length = keyBytes.length;
            Charset charset = ByteConstants.UTF_8;
            keyHash = length;
            for(int i = 0; i < length; ++i) {
               keyHash = keyHash * 31 + keyBytes[i];
            }
            if(keyHash == 0) {
               keyHash = 1;
            }
         } else {
            keyHash = key.hashCode();
         }

         Object value = entry.getValue();
         int valueHash = 1;
         if(value instanceof byte[]) {
            byte[] valueBytes = (byte[])value;
            int length = valueBytes.length;
            Charset charset = ByteConstants.UTF_8;
            int hash = length;
            for(int i = 0; i < length; ++i) {
               hash = hash * 31 + valueBytes[i];
            }
            if(hash != 0) {
               valueHash = hash;
            }
         } else {
            valueHash = value.hashCode();
         }

         // Adds key hash XOR value hash for each entry, the same form Map.hashCode uses, so
         // insertion order does not change the result.
         result += keyHash ^ valueHash;
      }
      return result;
   }

   @Override
   public final Object put(Object key, Object value) {
      this.checkMutable();
      Charset charset = ByteConstants.UTF_8;
      // getClass throws NullPointerException when key or value is null, so nothing is stored in
      // that case.
      key.getClass();
      value.getClass();
      return super.put(key, value);
   }

   @Override
   public final void putAll(Map map) {
      this.checkMutable();
      // All entries are checked before any is added, so a null anywhere in the argument leaves
      // this map unchanged.
      for(Object key : map.keySet()) {
         Charset charset = ByteConstants.UTF_8;
         key.getClass();
         map.get(key).getClass();
      }

      super.putAll(map);
   }

   @Override
   public final Object remove(Object key) {
      this.checkMutable();
      return super.remove(key);
   }
}
