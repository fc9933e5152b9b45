package unnamed;

public final class TypeAdapterRegistrar implements Converter {
   public static final TypeAdapterRegistrar INSTANCE;

   static {
      INSTANCE = new TypeAdapterRegistrar();
      Class<BoundType> type = BoundType.class;
      Class<BoundType> outerType = BoundType.class;
      // Registers nested descriptors when the class loads, with indices 3, 2 and 1 from the
      // outermost level inward.
      Registry.register(Registry.ofBoundType(BoundType.class, Registry.atBoundIndex(3, Registry.ofBoundType(outerType, Registry.atBoundIndex(2, Registry.ofBoundType(type, new Descriptor2(1)))))));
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
