package unnamed;

/**
 * Converter for BoundType; the static block registers its layout once, when the class loads.
 */
public final class SerializerRegistry2 implements Converter {
    public static final SerializerRegistry2 INSTANCE = new SerializerRegistry2();

    @Override
    public final void validate(Object object, Object caller) {
        ValueWriter writer;
        if (object == null) {
            writer = (ValueWriter) caller;
            throw null;
        }
        throw new ClassCastException();
    }

    static {
        Class<BoundType> clazz2 = BoundType.class;
        Class<BoundType> clazz3 = BoundType.class;
        Class<BoundType> clazz4 = BoundType.class;
        // Every level of the chain names BoundType, with positions 4, 3 and 2 wrapped around
        // descriptor 1.
        Registry.register(Registry.forClass(BoundType.class,
            Registry.atPosition(4,
                Registry.forClass(clazz4,
                    Registry.atPosition(3,
                        Registry.forClass(clazz3,
                            Registry.atPosition(2,
                                Registry.forClass(clazz2, new Descriptor2(1)))))))));
    }
}
