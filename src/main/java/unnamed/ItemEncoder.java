/*
 * Converter singleton whose class initialization registers a three-level nested ReflectUtil
 * binding for EncodedType.
 */
package unnamed;

public final class ItemEncoder implements Converter {
	public static final ItemEncoder INSTANCE = new ItemEncoder();

	@Override
	public final void encode(Object sourceValue, Object destinationBuilder) {
		if (sourceValue == null) {
			ValueWriter writer = (ValueWriter) destinationBuilder;
			throw null;
		}
		throw new ClassCastException();
	}
	
	static {
		// Runs once during class initialization, after INSTANCE is created, because static
		// initializers run in textual order.
		Class<EncodedType> innerClass = EncodedType.class;
		Class<EncodedType> middleClass = EncodedType.class;
		// Three nested entries for EncodedType: chain 3 wraps chain 2, which wraps ProtobufTagImpl(1).
		ReflectUtil.register(ReflectUtil.bind(EncodedType.class, ReflectUtil.index(3, ReflectUtil.bind(middleClass, ReflectUtil.index(2, ReflectUtil.bind(innerClass, new ProtobufTagImpl(1)))))));
	}
}
