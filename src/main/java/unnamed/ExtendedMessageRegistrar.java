package unnamed;

public final class ExtendedMessageRegistrar implements ja2 {

   public static final ExtendedMessageRegistrar INSTANCE = new ExtendedMessageRegistrar();


   static {
      // The nested chain is built once, at class initialization.
      Class<td4> firstType = td4.class;
      Class<td4> secondType = td4.class;
      Class<td4> thirdType = td4.class;
      en2.w(en2.n(td4.class, et4.c(4, en2.n(thirdType, et4.c(3, en2.n(secondType, et4.c(2, en2.n(firstType, new wc4(1)))))))));
   }

   @Override
   public final void a(Object value, Object context) {
      // a always throws: throw null raises NullPointerException, and a non-null value raises
      // ClassCastException.
      if(value == null) {
         ka2 writer = (ka2)context;
         throw null;
      }
      throw new ClassCastException();
   }
}
