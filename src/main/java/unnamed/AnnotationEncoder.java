/*
 * Loading the class builds a ProtobufTagImpl with tag 1, binds it to EncodedType through
 * ReflectUtil.bind and ReflectUtil.index(2, …), and hands the result to ReflectUtil.register. A
 * shared INSTANCE serves as the Converter.
 */
package unnamed;

public final class AnnotationEncoder implements Converter {
    public static final AnnotationEncoder INSTANCE = new AnnotationEncoder();

    static {
        Class<EncodedType> type = EncodedType.class;
        ReflectUtil.register(ReflectUtil.bind(EncodedType.class, ReflectUtil.index(2, ReflectUtil.bind(type, new ProtobufTagImpl(1)))));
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
