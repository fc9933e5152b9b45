package unnamed;

public final class KeyWrapper {
   public final Identity key;

   public KeyWrapper(Identity key) {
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
         return this.key.equals(that.key);
      }
   }

   @Override
   public final int hashCode() {
      // Hashes key.value but compares with key.equals. Equal keys must have equal values. A null
      // key throws.
      return this.key.value.hashCode();
   }
}
