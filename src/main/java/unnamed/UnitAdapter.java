package unnamed;

public final class UnitAdapter implements Converter {
  public static final UnitAdapter INSTANCE = new UnitAdapter();

  static {
    Class<Item> type = Item.class;
    // Runs once during class initialization, after INSTANCE is created, because static
    // initializers run in source order.
    Registry.register(Registry.describe(Item.class, FieldChain.append(2, Registry.describe(type, new ItemTag(1)))));
  }

  // Only a null value passes the type check, and it still fails with a NullPointerException.
  @Override
  public final void write(Object value, Object writer) {
    if (value == null) {
      ValueWriter target = (ValueWriter) writer;
      throw null;
    }
    throw new ClassCastException();
  }
}
