/*
 * Singleton Converter whose class initializer registers one nested chain of EncodedType bindings
 * with ReflectUtil, built around ProtobufTagImpl(1).
 */
package unnamed;

public final class ClassRegistry2 implements Converter {
    public static final ClassRegistry2 INSTANCE = new ClassRegistry2();

    @Override
    public final void encode(Object object, Object caller) {
        ValueWriter writer;
        if (object == null) {
            writer = (ValueWriter) caller;
            throw null;
        }
        throw new ClassCastException();
    }

    static {
        Class<EncodedType> clazz2 = EncodedType.class;
        Class<EncodedType> clazz3 = EncodedType.class;
        Class<EncodedType> clazz4 = EncodedType.class;
        // The innermost bind ties tag 1 to EncodedType, and each outer layer wraps it with index
        // 2, then 3, then 4. The registration runs once, when the class is first initialized.
        ReflectUtil.register(ReflectUtil.bind(EncodedType.class,
            ReflectUtil.index(4,
                ReflectUtil.bind(clazz4,
                    ReflectUtil.index(3,
                        ReflectUtil.bind(clazz3,
                            ReflectUtil.index(2,
                                ReflectUtil.bind(clazz2, new ProtobufTagImpl(1)))))))));
    }
}
