package unnamed;

/**
 * Registers a single binding for [Item] when the class is loaded.
 */
public final class ItemSingleBinder implements Converter {

    public static final ItemSingleBinder INSTANCE = new ItemSingleBinder();

    /**
     * apply never returns normally: null gives NullPointerException, anything else
     * ClassCastException.
     */
    @Override
    public final void apply(Object value, Object writer) {
        if (value == null) {
            ValueWriter w = (ValueWriter) writer;
            throw null;
        }
        throw new ClassCastException();
    }

    static {
        Transform topEntry = new Transform(1);
        // Static parts run in text order, so INSTANCE exists before this registration.
        Registry.register(Registry.bindPair(Item.class, topEntry));
    }
}
