package unnamed;

public final class AnnotationEncoder implements Converter {
    public static final AnnotationEncoder INSTANCE = new AnnotationEncoder();

    static {
        Class<EncodedType> type = EncodedType.class;
        // Loading this class registers EncodedType with tag 1.
        Registry.register(Registry.withEncodedType(EncodedType.class, Registry.encodedEntries(2, Registry.withEncodedType(type, new ProtobufTagImpl(1)))));
    }

    @Override // unnamed.Converter
    public final void encode(Object obj, Object obj2) {
        if (obj == null) {
            ValueWriter valueWriter = (ValueWriter) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
