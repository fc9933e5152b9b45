/*
 * Registers an EncodedType binding during class initialization, after INSTANCE is created, with
 * the same nesting as TypeAdapterRegistrar but tag 3 and indices 4 and 5. encode never writes:
 * null throws NullPointerException through throw null, anything else ClassCastException.
 */
package unnamed;

public final class TypeAdapterRegistrarB2 implements Converter {
   public static final TypeAdapterRegistrarB2 INSTANCE = new TypeAdapterRegistrarB2();

   static {
      Class<EncodedType> type = EncodedType.class;
      Class<EncodedType> outerType = EncodedType.class;
      // Innermost tag 3, wrapped by index 4 and then 5.
      ReflectUtil.register(ReflectUtil.bind(EncodedType.class, ReflectUtil.index(5, ReflectUtil.bind(outerType, ReflectUtil.index(4, ReflectUtil.bind(type, new ProtobufTagImpl(3)))))));
   }

   @Override
   public final void encode(Object value, Object writer) {
      if (value == null) {
         ValueWriter valueWriter = (ValueWriter)writer;
         throw null;
      } else {
         throw new ClassCastException();
      }
   }
}
