package unnamed;

/**
 * Builds a nested binding chain over [Item] for steps 2 and 3 and registers it
 * when the class is loaded.
 */
public final class ItemShortChainBinder implements Converter {

    public static final ItemShortChainBinder INSTANCE = new ItemShortChainBinder();

    static {
        Class<Item> k0 = Item.class;
        Class<Item> k1 = Item.class;
        Transform bottom = new Transform(1);
        // Built innermost first: transform 1, then chain steps 2 and 3, each bound to Item.
        Registry.register(Registry.bindPair(Item.class, ChainFactory.chain(3, Registry.bindPair(k1, ChainFactory.chain(2, Registry.bindPair(k0, bottom))))));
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
