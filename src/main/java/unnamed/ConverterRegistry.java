package unnamed;

public final class ConverterRegistry implements Converter {
    public static final ConverterRegistry INSTANCE = new ConverterRegistry();

    static {
        // Registration runs once, on first class load. It wraps Transform(1) in wrap levels 2
        // through 5, each inside a RegisteredItem entry.
        Registry.register(Registry.entry(RegisteredItem.class, ChainFactory.wrap(5, Registry.entry(RegisteredItem.class, ChainFactory.wrap(4, Registry.entry(RegisteredItem.class, ChainFactory.wrap(3, Registry.entry(RegisteredItem.class, ChainFactory.wrap(2, Registry.entry(RegisteredItem.class, new Transform(1)))))))))));
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        if (obj == null) {
            ValueWriter writer = (ValueWriter) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
