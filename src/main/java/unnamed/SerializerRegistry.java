package unnamed;

/**
 * Registers BoundType through a chain that wraps levels 6 down to 2 around Descriptor2(1), once at
 * class load.
 */
public final class SerializerRegistry implements Converter {

    public static final SerializerRegistry INSTANCE = new SerializerRegistry();

    static {
        Registry.register(
            Registry.bind(BoundType.class,
                Registry.wrap(6,
                    Registry.bind(BoundType.class,
                        Registry.wrap(5,
                            Registry.bind(BoundType.class,
                                Registry.wrap(4,
                                    Registry.bind(BoundType.class,
                                        Registry.wrap(3,
                                            Registry.bind(BoundType.class,
                                                Registry.wrap(2,
                                                    Registry.bind(BoundType.class, new Descriptor2(1)))))))))))));
    }

    /**
     * Always throws: NullPointerException for a null value, ClassCastException otherwise.
     */
    @Override
    public final void accept(Object value, Object output) {
        if (value == null) {
            ValueWriter writer = (ValueWriter) output;
            throw null;
        }
        throw new ClassCastException();
    }

}
