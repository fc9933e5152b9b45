/*
 * Registers a binding for EncodedType once, when the class is initialized, right after INSTANCE is
 * created. encode writes nothing: a null value ends in NullPointerException from throw null, and
 * any other value throws ClassCastException.
 */
package unnamed;

public final class TypeAdapterRegistrar implements Converter {
   public static final TypeAdapterRegistrar INSTANCE;

   static {
      INSTANCE = new TypeAdapterRegistrar();
      Class<EncodedType> type = EncodedType.class;
      Class<EncodedType> outerType = EncodedType.class;
      // Nests ReflectUtil.bind and ReflectUtil.index three deep, starting from tag 1 and then
      // indices 2 and 3.
      ReflectUtil.register(ReflectUtil.bind(EncodedType.class, ReflectUtil.index(3, ReflectUtil.bind(outerType, ReflectUtil.index(2, ReflectUtil.bind(type, new ProtobufTagImpl(1)))))));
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
