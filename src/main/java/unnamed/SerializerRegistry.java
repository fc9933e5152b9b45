/*
 * A Converter singleton whose encode never returns: a null value with a ValueWriter output raises
 * NullPointerException, a non-ValueWriter output fails the cast first, and any non-null value
 * raises ClassCastException.
 */
package unnamed;

/**
 * Registers EncodedType through a chain that wraps levels 6 down to 2 around ProtobufTagImpl(1), once at
 * class load.
 */
public final class SerializerRegistry implements Converter {

    public static final SerializerRegistry INSTANCE = new SerializerRegistry();

    static {
        // Arguments run innermost first: ProtobufTagImpl(1) is bound before levels 2 up to 6 wrap
        // it.
        ReflectUtil.register(
            ReflectUtil.bind(EncodedType.class,
                ReflectUtil.index(6,
                    ReflectUtil.bind(EncodedType.class,
                        ReflectUtil.index(5,
                            ReflectUtil.bind(EncodedType.class,
                                ReflectUtil.index(4,
                                    ReflectUtil.bind(EncodedType.class,
                                        ReflectUtil.index(3,
                                            ReflectUtil.bind(EncodedType.class,
                                                ReflectUtil.index(2,
                                                    ReflectUtil.bind(EncodedType.class, new ProtobufTagImpl(1)))))))))))));
    }

    @Override
    public final void encode(Object value, Object output) {
        if (value == null) {
            ValueWriter writer = (ValueWriter) output;
            throw null;
        }
        throw new ClassCastException();
    }

}
