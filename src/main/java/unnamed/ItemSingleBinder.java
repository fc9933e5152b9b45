package unnamed;

/**
 * Registers a single binding for [EncodedType] when the class is loaded.
 */
public final class ItemSingleBinder implements Converter {

    public static final ItemSingleBinder INSTANCE = new ItemSingleBinder();

    /**
     * encode never returns normally: null gives NullPointerException, anything else
     * ClassCastException.
     */
    @Override
    public final void encode(Object value, Object writer) {
        if (value == null) {
            ValueWriter w = (ValueWriter) writer;
            throw null;
        }
        throw new ClassCastException();
    }

    static {
        ProtobufTagImpl topEntry = new ProtobufTagImpl(1);
        // Static parts run in text order, so INSTANCE exists before this registration.
        ReflectUtil.register(ReflectUtil.bind(EncodedType.class, topEntry));
    }
}
