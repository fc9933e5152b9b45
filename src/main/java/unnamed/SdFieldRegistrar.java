package unnamed;

/**
 * A singleton converter whose class load registers one EncodedType binding built from protobuf tag
 * 1 alone, with no nesting.
 */
public final class SdFieldRegistrar implements Converter {
    public static final SdFieldRegistrar INSTANCE = new SdFieldRegistrar();

    static {
        ReflectUtil.register(ReflectUtil.bind(EncodedType.class, new ProtobufTagImpl(1)));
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
