package unnamed;

/**
 * Every call to encode ends in an exception: a null value reaches throw null, which raises
 * NullPointerException, and anything else raises ClassCastException.
 */
public final class ValueAcceptorRegistry implements Converter {

    public static final ValueAcceptorRegistry INSTANCE = new ValueAcceptorRegistry();

    static {
        // Registers EncodedType wrapped at level 2 around a ProtobufTagImpl(1) that is also bound to
        // EncodedType, once when the class loads.
        ReflectUtil.register(
            ReflectUtil.bind(
                EncodedType.class,
                ReflectUtil.index(2, ReflectUtil.bind(EncodedType.class, new ProtobufTagImpl(1)))
            )
        );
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
