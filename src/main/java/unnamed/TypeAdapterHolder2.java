package unnamed;

public final class TypeAdapterHolder2 implements Converter {
  public static final TypeAdapterHolder2 INSTANCE = new TypeAdapterHolder2();

  static {
    Class<EncodedType> type = EncodedType.class;
    Class<EncodedType> sameType = EncodedType.class;
    // Static initializers run in source order, so this registration runs once, right after
    // INSTANCE is created.
    ReflectUtil.register(ReflectUtil.bind(EncodedType.class, ReflectUtil.index(3, ReflectUtil.bind(sameType, ReflectUtil.index(2, ReflectUtil.bind(type, new ProtobufTagImpl(1)))))));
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
