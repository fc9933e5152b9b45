package unnamed;

public final class RegistrationHolder implements Converter {
  public static final RegistrationHolder INSTANCE = new RegistrationHolder();

  public RegistrationHolder() {

  }

  static {
    // This runs once at class initialization, after INSTANCE has been created.
    ReflectUtil.register(ReflectUtil.bind(EncodedType.class,
        ReflectUtil.index(3, ReflectUtil.bind(EncodedType.class,
            ReflectUtil.index(2, ReflectUtil.bind(EncodedType.class, new ProtobufTagImpl(1)))))));
  }

  /**
   * encode never returns normally; every call ends in an exception.
   */
  @Override
  public final void encode(Object source, Object context) {
    // A null value fails once the context's type is checked; any other value is of the wrong type.
    if (source == null) {
      ValueWriter encoderContext = (ValueWriter) context;
      throw null;
    }
    throw new ClassCastException();
  }
}
