package unnamed;

public final class EncodedTypeRegistrar implements Converter {
  public static final EncodedTypeRegistrar INSTANCE = new EncodedTypeRegistrar();

  static {
    // Registers EncodedType with tags 1 to 6, nested so that tag 1 is innermost and 6 is
    // outermost.
    Registry.finish(
        Registry.wrapType(
            EncodedType.class,
            Registry.wrapTag(
                6,
                Registry.wrapType(
                    EncodedType.class,
                    Registry.wrapTag(
                        5,
                        Registry.wrapType(
                            EncodedType.class,
                            Registry.wrapTag(
                                4,
                                Registry.wrapType(
                                    EncodedType.class,
                                    Registry.wrapTag(
                                        3,
                                        Registry.wrapType(
                                            EncodedType.class,
                                            Registry.wrapTag(
                                                2,
                                                Registry.wrapType(
                                                    EncodedType.class,
                                                    new ProtobufTagImpl(1)))))))))))));
  }

  /**
   * Never writes anything: a null instance throws NullPointerException and any other value throws
   * ClassCastException.
   */
  @Override
  public void accept(final Object instance, Object writer) {
    if (instance == null) {
      ValueWriter output = (ValueWriter) writer;
      throw null;
    }
    throw new ClassCastException();
  }
}
