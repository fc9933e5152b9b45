package unnamed;

public final class ConverterRegistryB implements Converter {
    public static final ConverterRegistryB INSTANCE = new ConverterRegistryB();

    static {
        // Registers a single ProtobufTagImpl(1) entry for EncodedType once, on first class load.
        ReflectUtil.register(ReflectUtil.bind(EncodedType.class, new ProtobufTagImpl(1)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        if (obj == null) {
            ValueWriter writer = (ValueWriter) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
