package unnamed;

public final class SerializerRegistrar implements Converter {
	
	public static final SerializerRegistrar INSTANCE = new SerializerRegistrar();
	
	@Override
	public final void accept(Object obj0, Object obj1) {
		
		if (obj0 == null) {
			
			EncoderContext context = (EncoderContext)obj1;
			throw null;
		}
		throw new ClassCastException();
	}
	
	static {
		
		Registry.seal(Registry.wrapped(BoundType.class, Registry.indexed(2, Registry.wrapped(BoundType.class, new FieldTag(1)))));
	}
}
