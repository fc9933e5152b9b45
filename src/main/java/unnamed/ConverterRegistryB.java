package unnamed;

public final class ConverterRegistryB implements Converter {
    public static final ConverterRegistryB INSTANCE = new ConverterRegistryB();

    static {
        // Registers a single Transform(1) entry for RegisteredItem once, on first class load.
        Registry.register(Registry.entry(RegisteredItem.class, new Transform(1)));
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
