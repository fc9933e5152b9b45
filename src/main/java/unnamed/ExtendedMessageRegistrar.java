/*
 * A singleton converter whose static block uses ReflectUtil to chain EncodedType with
 * ProtobufTagImpl(1) and the indexes 2, 3 and 4, then registers the result. encode never returns
 * normally.
 */
package unnamed;

public final class ExtendedMessageRegistrar implements Converter {

   public static final ExtendedMessageRegistrar INSTANCE = new ExtendedMessageRegistrar();


   static {
      Class<EncodedType> firstType = EncodedType.class;
      Class<EncodedType> secondType = EncodedType.class;
      Class<EncodedType> thirdType = EncodedType.class;
      ReflectUtil.register(ReflectUtil.bind(EncodedType.class, ReflectUtil.index(4, ReflectUtil.bind(thirdType, ReflectUtil.index(3, ReflectUtil.bind(secondType, ReflectUtil.index(2, ReflectUtil.bind(firstType, new ProtobufTagImpl(1)))))))));
   }

   @Override
   public final void encode(Object value, Object context) {
      // A null value throws NullPointerException through throw null, and any other value throws
      // ClassCastException.
      if(value == null) {
         ValueWriter writer = (ValueWriter)context;
         throw null;
      }
      throw new ClassCastException();
   }
}
