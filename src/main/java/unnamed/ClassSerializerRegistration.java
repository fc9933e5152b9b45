package unnamed;

public final class ClassSerializerRegistration implements Converter {

  public static final ClassSerializerRegistration INSTANCE = new ClassSerializerRegistration();

  static {
    ReflectUtil.register(ReflectUtil.bind(EncodedType.class, new ProtobufTagImpl(1)));
  }

  // Always throws: a null value with a NullPointerException, any other with a ClassCastException.
  @Override
  public final void encode(Object instance, Object encoderContext) {
    if (instance == null) {
      // The cast runs before the throw, so a context that is not a ValueWriter gives a ClassCastException
      // instead.
      ValueWriter context = (ValueWriter) encoderContext;
      throw null;
    }
    throw new ClassCastException();
  }
}
