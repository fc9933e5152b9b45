package unnamed;

public final class MessageRegistrar implements ja2 {

   public static final MessageRegistrar INSTANCE = new MessageRegistrar();


   static {
      // The chain is built once, at class initialization.
      Class<c94> firstType = c94.class;
      Class<c94> secondType = c94.class;
      en2.w(en2.l(c94.class, en2.r(3, en2.l(secondType, en2.r(2, en2.l(firstType, new i84(1)))))));
   }

   @Override
   public final void a(Object value, Object context) {
      // a always throws: null throws NullPointerException, anything else ClassCastException.
      if(value == null) {
         ka2 writer = (ka2)context;
         throw null;
      }
      throw new ClassCastException();
   }
}
