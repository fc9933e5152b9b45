/*
 * An immutable key made of two ints and two strings that may be null; equality and hashing use all
 * four fields, so the key can be used in maps and sets.
 */
package unnamed;

import java.util.Objects;

public final class CacheKey {

   public final String name;
   public final String label;
   public final int code;
   public final int level;


   public CacheKey(int code, int level, String name, String label) {
      this.name = name;
      this.label = label;
      this.code = code;
      this.level = level;
   }

   /**
    * Code and level must match first; each pair of strings counts as equal when both are null, or
    * both are non-null and equal, so a null never equals a non-null string.
    */
   public final boolean equals(Object other) {
      boolean result = true;
      if(this == other) {
         return true;
      } else if(!(other instanceof CacheKey)) {
         return false;
      } else {
         CacheKey key = (CacheKey)other;
         int code = this.code;
         int otherCode = key.code;
         if(code == otherCode && this.level == key.level) {
            String name = this.name;
            String otherName = key.name;
            if(name != null && otherName != null) {
               if(!name.equals(otherName)) {
                  return false;
               }
            } else if(name != otherName) {
               return false;
            }

            String label = this.label;
            String otherLabel = key.label;
            if(label != null && otherLabel != null) {
               if(label.equals(otherLabel)) {
                  return result;
               }

               result = false;
            } else if(label == otherLabel) {
               return result;
            }

            result = false;
         } else {
            result = false;
         }

         return result;
      }
   }

   /**
    * Hashes the same four fields that equals compares, so equal keys always get equal hashes;
    * Objects.hash accepts the null strings.
    */
   public final int hashCode() {
      Integer code = Integer.valueOf(this.code);
      Integer level = Integer.valueOf(this.level);
      return Objects.hash(new Object[]{this.name, this.label, code, level});
   }
}
