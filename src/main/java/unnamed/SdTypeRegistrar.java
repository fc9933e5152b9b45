package unnamed;

/**
 * A singleton converter whose class load registers one EncodedType binding. It is built from
 * protobuf tag 1 and nested under index 2, then under index 3, with each level bound to
 * EncodedType.
 */
public final class SdTypeRegistrar implements Converter {
    public static final SdTypeRegistrar INSTANCE = new SdTypeRegistrar();

    static {
        ReflectUtil.register(ReflectUtil.bind(EncodedType.class, ReflectUtil.index(3, ReflectUtil.bind(EncodedType.class, ReflectUtil.index(2, ReflectUtil.bind(EncodedType.class, new ProtobufTagImpl(1)))))));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        if (obj == null) {
            final ValueWriter valueWriter = (ValueWriter) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
