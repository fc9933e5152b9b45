package unnamed;

/**
 * Converter for EncodedType; the static block registers its layout once, when the class loads.
 */
public final class ClassRegistry2 implements Converter {
    public static final ClassRegistry2 INSTANCE = new ClassRegistry2();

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
        Class<EncodedType> clazz2 = EncodedType.class;
        Class<EncodedType> clazz3 = EncodedType.class;
        Class<EncodedType> clazz4 = EncodedType.class;
        // Every level of the chain names EncodedType, with positions 4, 3 and 2 wrapped around tag
        // 1.
        Registry.register(Registry.ofClass(EncodedType.class,
            Registry.atIndex(4,
                Registry.ofClass(clazz4,
                    Registry.atIndex(3,
                        Registry.ofClass(clazz3,
                            Registry.atIndex(2,
                                Registry.ofClass(clazz2, new ProtobufTagImpl(1)))))))));
    }
}
