package unnamed;

/**
 * Builds a nested binding chain over [EncodedType] for steps 2 and 3 and registers it
 * when the class is loaded.
 */
public final class ItemShortChainBinder implements Converter {

    public static final ItemShortChainBinder INSTANCE = new ItemShortChainBinder();

    static {
        Class<EncodedType> k0 = EncodedType.class;
        Class<EncodedType> k1 = EncodedType.class;
        ProtobufTagImpl bottom = new ProtobufTagImpl(1);
        // Built innermost first: tag 1, then chain steps 2 and 3, each bound to EncodedType.
        ReflectUtil.register(ReflectUtil.bind(EncodedType.class, ReflectUtil.index(3, ReflectUtil.bind(k1, ReflectUtil.index(2, ReflectUtil.bind(k0, bottom))))));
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
