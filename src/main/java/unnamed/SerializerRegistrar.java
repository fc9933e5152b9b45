/*
 * Singleton Converter whose class initialization registers, through ReflectUtil, an EncodedType
 * binding carrying ProtobufTagImpl(1) nested under index 2.
 */
package unnamed;

public final class SerializerRegistrar implements Converter {
	
	public static final SerializerRegistrar INSTANCE = new SerializerRegistrar();
	
	@Override
	public final void encode(Object obj0, Object obj1) {
		
		if (obj0 == null) {
			
			ValueWriter context = (ValueWriter)obj1;
			throw null;
		}
		throw new ClassCastException();
	}
	
	static {
		
		ReflectUtil.register(ReflectUtil.bind(EncodedType.class, ReflectUtil.index(2, ReflectUtil.bind(EncodedType.class, new ProtobufTagImpl(1)))));
	}
}
