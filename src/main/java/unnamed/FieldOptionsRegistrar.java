/*
 * Sets up EncodedType bindings when the class loads and exposes a singleton Converter whose encode
 * always throws.
 */
package unnamed;

public final class FieldOptionsRegistrar implements Converter {
  public static final FieldOptionsRegistrar INSTANCE = new FieldOptionsRegistrar();

  static {
    // Registers EncodedType with tags 1 to 4, built with the innermost tag 1 first.
    ReflectUtil.register(
        ReflectUtil.bind(
            EncodedType.class,
            ReflectUtil.index(
                4,
                ReflectUtil.bind(
                    EncodedType.class,
                    ReflectUtil.index(
                        3,
                        ReflectUtil.bind(
                            EncodedType.class,
                            ReflectUtil.index(2, ReflectUtil.bind(EncodedType.class, new ProtobufTagImpl(1)))))))));
  }

  @Override
  public void encode(final Object instance, Object writer) {
    if (instance == null) {
      ValueWriter output = (ValueWriter) writer;
      // The writer cast runs first; after it, a null instance raises NullPointerException and any
      // other instance raises ClassCastException.
      throw null;
    }
    throw new ClassCastException();
  }
}
