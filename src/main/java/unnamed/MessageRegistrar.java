/*
 * A singleton converter whose static block uses ReflectUtil to chain EncodedType with
 * ProtobufTagImpl(1) and the indexes 2 and 3, then registers the result.
 */
package unnamed;

public final class MessageRegistrar implements Converter {

   public static final MessageRegistrar INSTANCE = new MessageRegistrar();


   static {
      Class<EncodedType> firstType = EncodedType.class;
      Class<EncodedType> secondType = EncodedType.class;
      ReflectUtil.register(ReflectUtil.bind(EncodedType.class, ReflectUtil.index(3, ReflectUtil.bind(secondType, ReflectUtil.index(2, ReflectUtil.bind(firstType, new ProtobufTagImpl(1)))))));
   }

   @Override
   public final void encode(Object value, Object context) {
      // encode always throws: null throws NullPointerException, anything else ClassCastException.
      if(value == null) {
         ValueWriter writer = (ValueWriter)context;
         throw null;
      }
      throw new ClassCastException();
   }
}
