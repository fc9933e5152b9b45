package unnamed;

public final class ConverterRegistrarTwo implements Converter {
    public static final ConverterRegistrarTwo INSTANCE = new ConverterRegistrarTwo();
    public ConverterRegistrarTwo() {
    }

    static {
        // Runs once during class initialization, after INSTANCE is built, because static
        // initializers run in textual order.
        Registry.register(Registry.keyed(Record.class, Registry.keyedNested(3, Registry.keyed(Record.class, Registry.keyedNested(2, Registry.keyed(Record.class, new Condition2(1)))))));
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
