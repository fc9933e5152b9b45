package unnamed;

/**
 * Never encodes: null throws NullPointerException and anything else throws ClassCastException.
 */
public final class NestedModelEncoder implements Converter {
    public static final NestedModelEncoder INSTANCE = new NestedModelEncoder();

    @Override
    public final void encode(Object value, Object context) {
        if (value == null) {
            ValueWriter dataEncoder = (ValueWriter) context;
            throw null;
        } else {
            throw new ClassCastException();
        }
    }

    static {
        Class<EncodedType> cls = EncodedType.class;
        Class<EncodedType> cls2 = EncodedType.class;
        // Builds the EncodedType descriptor at class load, with tags nested at indices 1, 2 and 3.
        Registry.buildDescriptor(Registry.tagged(EncodedType.class, Registry.withIndex(3, Registry.tagged(cls2, Registry.withIndex(2, Registry.tagged(cls, new ProtobufTagImpl(1)))))));
    }
}
