/*
 * Singleton Converter whose class initializer registers with ReflectUtil, once on first use,
 * EncodedType bound around index 2 wrapping ProtobufTagImpl(1).
 */
package unnamed;

public final class RecordConverter implements Converter {
    public static final RecordConverter INSTANCE = new RecordConverter();

    static {
        Class<EncodedType> clazz = EncodedType.class;
        ReflectUtil.register(ReflectUtil.bind(EncodedType.class, ReflectUtil.index(2, ReflectUtil.bind(clazz, new ProtobufTagImpl(1)))));
    }

    @Override
    public final void encode(Object object, Object object2) {
        if (object == null) {
            ValueWriter valueWriter = (ValueWriter) object2;
            throw null;
        }
        throw new ClassCastException();
    }
}
