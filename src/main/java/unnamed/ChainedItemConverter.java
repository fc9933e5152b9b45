package unnamed;

public final class ChainedItemConverter implements Converter
{
    public static final ChainedItemConverter INSTANCE;
    
    static {
        INSTANCE = new ChainedItemConverter();
        // Loading this class registers, for Item, levels 3 and 2 chained around Transform(1).
        Registry.register(Registry.entry(Item.class, ChainFactory.chain(3, Registry.entry(Item.class, ChainFactory.chain(2, Registry.entry(Item.class, new Transform(1)))))));
    }
    
    @Override
    public final void convert(final Object o, final Object o2) {
        if (o == null) {
            final ValueWriter valueWriter = (ValueWriter)o2;
            throw null;
        }
        throw new ClassCastException();
    }
}
