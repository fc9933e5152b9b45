package unnamed;

public final class TypeAdapterRegistrarC implements Converter {
   public static final TypeAdapterRegistrarC INSTANCE = new TypeAdapterRegistrarC();

   static {
      Class<EncodedType> type = EncodedType.class;
      // Registers two nested descriptors, index 2 wrapping index 1.
      Registry.register(Registry.ofEncodedType(EncodedType.class, Registry.atEncodedIndex(2, Registry.ofEncodedType(type, new ProtobufTagImpl(1)))));
   }

   @Override
   public final void convert(Object value, Object writer) {
      // Never returns normally: null raises a NullPointerException and any other value a
      // ClassCastException.
      if (value == null) {
         ValueWriter valueWriter = (ValueWriter)writer;
         throw null;
      } else {
         throw new ClassCastException();
      }
   }
}
