package unnamed;

public final class ConverterRegistryC implements Converter {
    public static final ConverterRegistryC INSTANCE = new ConverterRegistryC();

    static {
        // Registers once on first class load: ProtobufTagImpl(1) wrapped by index levels 2, 4,
        // 5 and 6, each inside an EncodedType entry.
        ReflectUtil.register(ReflectUtil.bind(EncodedType.class, ReflectUtil.index(6, ReflectUtil.bind(EncodedType.class, ReflectUtil.index(5, ReflectUtil.bind(EncodedType.class, ReflectUtil.index(4, ReflectUtil.bind(EncodedType.class, ReflectUtil.index(2, ReflectUtil.bind(EncodedType.class, new ProtobufTagImpl(1)))))))))));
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
