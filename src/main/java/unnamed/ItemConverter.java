package unnamed;

public final class ItemConverter implements Converter
{
    public static final ItemConverter INSTANCE;
    
    static {
        INSTANCE = new ItemConverter();
        // Loading this class registers Transform(1) for Item.
        Registry.register(Registry.entry(Item.class, new Transform(1)));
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
