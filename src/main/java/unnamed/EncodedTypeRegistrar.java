/*
 * Registers EncodedType under nested bindings for tags 1 to 6 when the class loads, and exposes a
 * singleton Converter. Its encode never returns normally.
 */
package unnamed;

public final class EncodedTypeRegistrar implements Converter {
  public static final EncodedTypeRegistrar INSTANCE = new EncodedTypeRegistrar();

  static {
    // Nesting runs inside out: the innermost binding uses ProtobufTagImpl(1), and each outer index
    // call adds the next number up to 6.
    ReflectUtil.register(
        ReflectUtil.bind(
            EncodedType.class,
            ReflectUtil.index(
                6,
                ReflectUtil.bind(
                    EncodedType.class,
                    ReflectUtil.index(
                        5,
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
                                            ReflectUtil.index(
                                                2,
                                                ReflectUtil.bind(
                                                    EncodedType.class,
                                                    new ProtobufTagImpl(1)))))))))))));
  }

  @Override
  public void encode(final Object instance, Object writer) {
    if (instance == null) {
      ValueWriter output = (ValueWriter) writer;
      // The writer is cast first, so a writer that is not a ValueWriter gives ClassCastException;
      // otherwise throw null raises NullPointerException. Any non-null instance gives
      // ClassCastException.
      throw null;
    }
    throw new ClassCastException();
  }
}
