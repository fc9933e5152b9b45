/*
 * Converter whose encode never returns normally: any non-null value is rejected with
 * ClassCastException. Loading the class registers a nested chain of EncodedType bindings built
 * from indices 5 down to 2 around a tag of 1.
 */
package unnamed;

public final class ClassCastGuard implements Converter {
   public static final ClassCastGuard INSTANCE = new ClassCastGuard();

   static {
      // Evaluated for its side effects when the class loads.
      ReflectUtil.register(ReflectUtil.bind(EncodedType.class, ReflectUtil.index(5,
            ReflectUtil.bind(EncodedType.class, ReflectUtil.index(4,
            ReflectUtil.bind(EncodedType.class, ReflectUtil.index(3,
            ReflectUtil.bind(EncodedType.class, ReflectUtil.index(2,
            ReflectUtil.bind(EncodedType.class, new ProtobufTagImpl(1)))))))))));
   }

   @Override
   public final void encode(Object value, Object target) {
      if (value == null) {
         ValueWriter writer = (ValueWriter)target;
         throw null;
      } else {
         throw new ClassCastException();
      }
   }
}
