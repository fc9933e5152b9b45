package unnamed;

public final class ClassSerializerRegistration implements ja2 {

  public static final ClassSerializerRegistration INSTANCE = new ClassSerializerRegistration();

  static {
    en2.w(en2.l(c94.class, new i84(1)));
  }

  // Always throws: a null value with a NullPointerException, any other with a ClassCastException.
  @Override
  public final void a(Object instance, Object encoderContext) {
    if (instance == null) {
      // The cast runs before the throw, so a context that is not a ka2 gives a ClassCastException
      // instead.
      ka2 context = (ka2) encoderContext;
      throw null;
    }
    throw new ClassCastException();
  }
}
