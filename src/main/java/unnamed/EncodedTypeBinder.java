package unnamed;

/**
 * Builds a nested binding chain over [EncodedType] for steps 2 to 5 and
 * registers it when the class is loaded.
 */
public final class EncodedTypeBinder implements Converter {

    public static final EncodedTypeBinder INSTANCE = new EncodedTypeBinder();

    static {
        Class<EncodedType> c0 = EncodedType.class;
        Class<EncodedType> c1 = EncodedType.class;
        Class<EncodedType> c2 = EncodedType.class;
        Class<EncodedType> c3 = EncodedType.class;
        ProtobufTagImpl bottom = new ProtobufTagImpl(1);
        // The chain is built innermost first: tag 1, then steps 2, 3, 4 and 5, each bound to
        // EncodedType.
        Registry.register(Registry.bind(EncodedType.class,
                Registry.step(5, Registry.bind(c3, Registry.step(4, Registry.bind(c2, Registry.step(3, Registry.bind(c1, Registry.step(2, Registry.bind(c0, bottom))))))))));
    }

    @Override
    public final void apply(Object value, Object writer) {
        // apply never returns normally: null gives NullPointerException, anything else
        // ClassCastException.
        if (value == null) {
            ValueWriter w = (ValueWriter) writer;
            throw null;
        }
        throw new ClassCastException();
    }
}
