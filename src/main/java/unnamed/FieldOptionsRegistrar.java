package unnamed;

public final class FieldOptionsRegistrar implements Converter {
  public static final FieldOptionsRegistrar INSTANCE = new FieldOptionsRegistrar();

  static {
    // Registers FieldOptions with tags 1 to 4, built with the innermost tag 1 first.
    Registry.finish(
        Registry.wrapClass(
            FieldOptions.class,
            Registry.wrapIndex(
                4,
                Registry.wrapClass(
                    FieldOptions.class,
                    Registry.wrapIndex(
                        3,
                        Registry.wrapClass(
                            FieldOptions.class,
                            Registry.wrapIndex(2, Registry.wrapClass(FieldOptions.class, new OptionsTagImpl(1)))))))));
  }

  /**
   * Always throws: NullPointerException for a null instance, ClassCastException otherwise.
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
