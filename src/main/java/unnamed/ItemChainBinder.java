package unnamed;

/**
 * Builds a nested binding chain over [EncodedType] for steps 2 to 4 and registers it
 * when the class is loaded.
 */
public final class ItemChainBinder implements Converter {

    public static final ItemChainBinder INSTANCE = new ItemChainBinder();

    static {
        Class<EncodedType> k0 = EncodedType.class;
        Class<EncodedType> k1 = EncodedType.class;
        Class<EncodedType> k2 = EncodedType.class;
        ProtobufTagImpl bottom = new ProtobufTagImpl(1);
        // Built innermost first: tag 1, then chain steps 2, 3 and 4, each bound to EncodedType.
        ReflectUtil.register(ReflectUtil.bind(EncodedType.class, ReflectUtil.index(4, ReflectUtil.bind(k2, ReflectUtil.index(3, ReflectUtil.bind(k1, ReflectUtil.index(2, ReflectUtil.bind(k0, bottom))))))));
    }

    @Override
    public final void encode(Object value, Object writer) {
        // encode never returns normally: null gives NullPointerException, anything else
        // ClassCastException.
        if (value == null) {
            ValueWriter w = (ValueWriter) writer;
            throw null;
        }
        throw new ClassCastException();
    }
}
