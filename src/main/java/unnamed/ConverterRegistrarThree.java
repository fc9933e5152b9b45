package unnamed;

public final class ConverterRegistrarThree implements Converter {
    public static final ConverterRegistrarThree INSTANCE = new ConverterRegistrarThree();
    public ConverterRegistrarThree() {
    }

    static {
        // Runs once at class initialization, after INSTANCE has been created.
        Registry.register(Registry.simpleEntry(BoundType.class, new Descriptor2(1)));
    }

    @Override
    public final void convert(Object o, Object o2) {
        if (o == null) {
            ValueWriter valueWriter = (ValueWriter) o2;
            throw null;
        }
        throw new ClassCastException();
    }
}
