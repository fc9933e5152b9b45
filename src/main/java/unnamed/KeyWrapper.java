/*
 * Wraps a FlagSet so equality and hashing delegate to it, making wrappers with equal sets compare
 * and hash alike.
 */
package unnamed;

public final class KeyWrapper {
   public final androidx.media3.common.FlagSet key;

   public KeyWrapper(androidx.media3.common.FlagSet key) {
      this.key = key;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if(!(other instanceof KeyWrapper)) {
         return false;
      } else {
         KeyWrapper that = (KeyWrapper)other;
         // The class is final, so instanceof admits only KeyWrappers; a null key on this side
         // throws here too.
         return this.key.equals(that.key);
      }
   }

   @Override
   public final int hashCode() {
      // A null key throws.
      return this.key.hashCode();
   }
}
