package unnamed;

/**
 * Builds a nested binding chain over [EncodedType] for steps 2 to 5 and
 * registers it when the class is loaded.
 */
public final class RecordTypeBinder implements Converter {

    public static final RecordTypeBinder INSTANCE = new RecordTypeBinder();

    static {
        Class<EncodedType> c0 = EncodedType.class;
        Class<EncodedType> c1 = EncodedType.class;
        Class<EncodedType> c2 = EncodedType.class;
        Class<EncodedType> c3 = EncodedType.class;
        ProtobufTagImpl bottom = new ProtobufTagImpl(1);
        // Built innermost first: condition 1, then record steps 2, 3, 4 and 5, each bound to
        // EncodedType.
        ReflectUtil.register(ReflectUtil.bind(EncodedType.class,
                ReflectUtil.index(5, ReflectUtil.bind(c3, ReflectUtil.index(4, ReflectUtil.bind(c2, ReflectUtil.index(3, ReflectUtil.bind(c1, ReflectUtil.index(2, ReflectUtil.bind(c0, bottom))))))))));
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
