/*
 * Converter singleton whose class loading registers a binding of EncodedType to protobuf tag 1
 * with ReflectUtil.
 */
package unnamed;

public final class BoundTypeEncoder implements Converter {
	public static final BoundTypeEncoder INSTANCE = new BoundTypeEncoder();

	@Override
	public final void encode(Object sourceValue, Object destinationBuilder) {
		if (sourceValue == null) {
			ValueWriter writer = (ValueWriter) destinationBuilder;
			throw null;
		}
		throw new ClassCastException();
	}

	static {
		// Runs once, during class initialization.
		ReflectUtil.register(ReflectUtil.bind(EncodedType.class, new ProtobufTagImpl(1)));
	}
}
