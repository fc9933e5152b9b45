package unnamed;

public final class UnitAdapter implements Converter {
  public static final UnitAdapter INSTANCE = new UnitAdapter();

  static {
    Class<EncodedType> type = EncodedType.class;
    // Runs once during class initialization, after INSTANCE is created, because static
    // initializers run in source order.
    ReflectUtil.register(ReflectUtil.bind(EncodedType.class, ReflectUtil.index(2, ReflectUtil.bind(type, new ProtobufTagImpl(1)))));
  }

  // Only a null value passes the type check, and it still fails with a NullPointerException.
  @Override
  public final void encode(Object value, Object writer) {
    if (value == null) {
      ValueWriter target = (ValueWriter) writer;
      throw null;
    }
    throw new ClassCastException();
  }
}
