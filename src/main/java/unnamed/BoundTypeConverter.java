/*
 * Singleton Converter whose ReflectUtil binding chain is registered once, during class
 * initialization, so the first use of INSTANCE is what performs the registration.
 */
package unnamed;

public final class BoundTypeConverter implements Converter {
    public static final BoundTypeConverter INSTANCE = new BoundTypeConverter();

    static {
        // All three locals refer to EncodedType, and each one feeds one bind level of the nested
        // chain.
        Class<EncodedType> clazz = EncodedType.class;
        Class<EncodedType> clazz1 = EncodedType.class;
        Class<EncodedType> clazz2 = EncodedType.class;
        // Runs once at class initialization: ProtobufTagImpl(1) is nested through ReflectUtil.index 2,
        // 3 and 4, each wrapped with EncodedType.
        ReflectUtil.register(ReflectUtil.bind(EncodedType.class, ReflectUtil.index(4, ReflectUtil.bind(clazz2,
                ReflectUtil.index(3, ReflectUtil.bind(clazz1, ReflectUtil.index(2, ReflectUtil.bind(clazz, new ProtobufTagImpl(1)))))))));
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
