/*
 * Singleton Converter whose static initializer registers one nested chain of EncodedType bindings
 * through ReflectUtil when the class first loads. Each level wraps the previous binding with
 * ReflectUtil.index at the next tag, starting from ProtobufTagImpl(1). The six Class locals all
 * hold EncodedType.class, so every level binds the same type and only the index differs. INSTANCE
 * is assigned before the registration runs.
 */
package unnamed;

public final class MappingRegistrar implements Converter {
    public static final MappingRegistrar INSTANCE;

    @Override
    public final void encode(Object value, Object holder) {
        if (value == null) {
            ValueWriter target = (ValueWriter) holder;
            throw null;
        }
        throw new ClassCastException();
    }

    static {
        INSTANCE = new MappingRegistrar();
        Class<EncodedType> tag1Type = EncodedType.class;
        Class<EncodedType> tag2Type = EncodedType.class;
        Class<EncodedType> tag3Type = EncodedType.class;
        Class<EncodedType> tag4Type = EncodedType.class;
        Class<EncodedType> tag5Type = EncodedType.class;
        Class<EncodedType> tag6Type = EncodedType.class;
        // Runs once at class load. It registers EncodedType entries nested seven deep, tagged 1
        // (innermost) through 7.
        ReflectUtil.register(ReflectUtil.bind(EncodedType.class, ReflectUtil.index(7, ReflectUtil.bind(tag6Type, ReflectUtil.index(6, ReflectUtil.bind(tag5Type, ReflectUtil.index(5, ReflectUtil.bind(tag4Type, ReflectUtil.index(4, ReflectUtil.bind(tag3Type, ReflectUtil.index(3, ReflectUtil.bind(tag2Type, ReflectUtil.index(2, ReflectUtil.bind(tag1Type, new ProtobufTagImpl(1)))))))))))))));
    }
}
