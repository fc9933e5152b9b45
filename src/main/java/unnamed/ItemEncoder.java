package unnamed;

public final class ItemEncoder implements Converter {
	public static final ItemEncoder INSTANCE = new ItemEncoder();

	@Override
	public final void convert(Object sourceValue, Object destinationBuilder) {
		if (sourceValue == null) {
			ValueWriter writer = (ValueWriter) destinationBuilder;
			throw null;
		}
		// Always throws: NullPointerException for null input, ClassCastException otherwise.
		throw new ClassCastException();
	}
	
	static {
		Class<Item> innerClass = Item.class;
		Class<Item> middleClass = Item.class;
		// Three nested entries for Item: chain 3 wraps chain 2, which wraps Transform(1).
		Registry.register(Registry.createEntry(Item.class, ChainFactory.chain(3, Registry.createEntry(middleClass, ChainFactory.chain(2, Registry.createEntry(innerClass, new Transform(1)))))));
	}
}
