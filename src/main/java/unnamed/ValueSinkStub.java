package unnamed;

public final class ValueSinkStub implements Converter {
	
	public static final ValueSinkStub INSTANCE = new ValueSinkStub();
	
	@Override
	public final void accept(Object obj0, Object obj1) {
		
		if (obj0 == null) {
			
			EncoderContext context = (EncoderContext)obj1;
			throw null;
		}
		throw new ClassCastException();
	}
	
	static {
		
		Registry.seal(Registry.tagged(EncodedType.class, new ProtobufTagImpl(1)));
	}
}
