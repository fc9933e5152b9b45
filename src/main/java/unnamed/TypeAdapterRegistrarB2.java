package unnamed;

public final class TypeAdapterRegistrarB2 implements Converter {
   public static final TypeAdapterRegistrarB2 INSTANCE = new TypeAdapterRegistrarB2();

   static {
      Class<FieldOptions> type = FieldOptions.class;
      Class<FieldOptions> outerType = FieldOptions.class;
      // Same registration scheme with indices 5, 4 and 3 from the outermost level inward.
      Registry.register(Registry.ofFieldOptions(FieldOptions.class, Registry.atFieldIndex(5, Registry.ofFieldOptions(outerType, Registry.atFieldIndex(4, Registry.ofFieldOptions(type, new OptionsDescriptor(3)))))));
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
