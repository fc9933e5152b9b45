package unnamed;

public final class ConverterRegistry implements Converter {
    public static final ConverterRegistry INSTANCE = new ConverterRegistry();

    static {
        // Registration runs once, on first class load. It wraps ProtobufTagImpl(1) in index levels 2
        // through 5, each inside an EncodedType entry.
        ReflectUtil.register(ReflectUtil.bind(EncodedType.class, ReflectUtil.index(5, ReflectUtil.bind(EncodedType.class, ReflectUtil.index(4, ReflectUtil.bind(EncodedType.class, ReflectUtil.index(3, ReflectUtil.bind(EncodedType.class, ReflectUtil.index(2, ReflectUtil.bind(EncodedType.class, new ProtobufTagImpl(1)))))))))));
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
