package unnamed;

public final class ConverterRegistryC implements Converter {
    public static final ConverterRegistryC INSTANCE = new ConverterRegistryC();

    static {
        // Registers once on first class load: ProtobufTagImpl(1) wrapped by wrapWith levels 2, 4,
        // 5 and 6, each inside an EncodedType entry.
        Registry.register(Registry.entryFor(EncodedType.class, Registry.wrapWith(6, Registry.entryFor(EncodedType.class, Registry.wrapWith(5, Registry.entryFor(EncodedType.class, Registry.wrapWith(4, Registry.entryFor(EncodedType.class, Registry.wrapWith(2, Registry.entryFor(EncodedType.class, new ProtobufTagImpl(1)))))))))));
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        if (obj == null) {
            ValueWriter writer = (ValueWriter) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
