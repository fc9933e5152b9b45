package unnamed;

/**
 * Never encodes anything: a null value throws NullPointerException and any other value throws
 * ClassCastException.
 */
public final class ThrowingEncoder implements Converter, ResourceEncoder {
    public static final ThrowingEncoder INSTANCE = new ThrowingEncoder();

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
        Class<Item> cls = Item.class;
        // Builds the Item descriptor once, when this class is loaded.
        Registry.buildDescriptor(Registry.described(Item.class, ChainFactory.withIndex(2, Registry.described(cls, new Transform(1)))));
        // Registers EncodedType with tag 1 once, when this class is first initialised.
        Registry.register(Registry.entry(EncodedType.class, new ProtobufTagImpl(1)));
    }
}
