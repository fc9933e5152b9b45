package unnamed;

public final class DurationEncoder implements Converter {
    public static final DurationEncoder INSTANCE = new DurationEncoder();

    static {
        Class<BoundType> type = BoundType.class;
        // Loading this class registers BoundType with entry 1.
        Registry.register(Registry.withBoundType(BoundType.class, Registry.boundEntries(2, Registry.withBoundType(type, new Descriptor2(1)))));
    }

    @Override // unnamed.Converter
    public final void encode(Object obj, Object obj2) {
        if (obj == null) {
            ValueWriter valueWriter = (ValueWriter) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
