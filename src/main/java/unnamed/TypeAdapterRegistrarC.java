/*
 * Registers a two-level EncodedType binding, tag 1 under index 2, during class initialization.
 * encode writes nothing: null throws NullPointerException, any other value ClassCastException.
 */
package unnamed;

public final class TypeAdapterRegistrarC implements Converter {
   public static final TypeAdapterRegistrarC INSTANCE = new TypeAdapterRegistrarC();

   static {
      Class<EncodedType> type = EncodedType.class;
      // One level shallower than the other registrars: a single ReflectUtil.index call.
      ReflectUtil.register(ReflectUtil.bind(EncodedType.class, ReflectUtil.index(2, ReflectUtil.bind(type, new ProtobufTagImpl(1)))));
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
