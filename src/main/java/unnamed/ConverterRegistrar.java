package unnamed;

public final class ConverterRegistrar implements Converter {
    public static final ConverterRegistrar INSTANCE = new ConverterRegistrar();
    public ConverterRegistrar() {
    }

    static {
        // Runs once during class initialization, after INSTANCE is built, since static
        // initializers run in textual order.
        Registry.register(Registry.entry(EncodedType.class, Registry.nested(3, Registry.entry(EncodedType.class, Registry.nested(2, Registry.entry(EncodedType.class, new ProtobufTagImpl(1)))))));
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
