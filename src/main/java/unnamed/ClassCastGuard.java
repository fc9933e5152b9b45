package unnamed;

public final class ClassCastGuard implements Converter {
   public static final ClassCastGuard INSTANCE = new ClassCastGuard();

   static {
      // Evaluated for its side effects when the class loads.
      Registry.build(Registry.bind(Item.class, ChainFactory.withOrder(5,
            Registry.bind(Item.class, ChainFactory.withOrder(4,
            Registry.bind(Item.class, ChainFactory.withOrder(3,
            Registry.bind(Item.class, ChainFactory.withOrder(2,
            Registry.bind(Item.class, new Transform(1)))))))))));
   }

   /**
    * Every call throws. A null value casts the target and then hits throw null, which raises
    * NullPointerException; a non-null value raises ClassCastException.
    */
   @Override
   public final void convert(Object value, Object target) {
      if (value == null) {
         ValueWriter writer = (ValueWriter)target;
         throw null;
      } else {
         throw new ClassCastException();
      }
   }
}
