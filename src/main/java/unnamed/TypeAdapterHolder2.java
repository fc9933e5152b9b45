package unnamed;

public final class TypeAdapterHolder2 implements Converter {
  public static final TypeAdapterHolder2 INSTANCE = new TypeAdapterHolder2();

  static {
    Class<Record> type = Record.class;
    Class<Record> sameType = Record.class;
    // Static initializers run in source order, so this registration runs once, right after
    // INSTANCE is created.
    Registry.register(Registry.annotate(Record.class, Registry.indexed(3, Registry.annotate(sameType, Registry.indexed(2, Registry.annotate(type, new RecordTag(1)))))));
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
