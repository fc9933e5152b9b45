/*
 * Singleton Converter that registers, through ReflectUtil when the class loads, one EncodedType
 * binding nested four levels deep. The innermost level carries ProtobufTagImpl(1), and the outer
 * levels wrap it with ReflectUtil.index at tags 2, 3 and 4.
 */
package unnamed;

public final class SchemaRegistrar implements Converter {
    public static final SchemaRegistrar INSTANCE;

    @Override
    public final void encode(Object value, Object holder) {
        if (value == null) {
            ValueWriter target = (ValueWriter) holder;
            throw null;
        }
        throw new ClassCastException();
    }

    static {
        SchemaRegistrar registrar = new SchemaRegistrar();
        INSTANCE = registrar;
        Class<EncodedType> tag1Type = EncodedType.class;
        Class<EncodedType> tag2Type = EncodedType.class;
        Class<EncodedType> tag3Type = EncodedType.class;
        ReflectUtil.register(ReflectUtil.bind(EncodedType.class, ReflectUtil.index(4, ReflectUtil.bind(tag3Type, ReflectUtil.index(3, ReflectUtil.bind(tag2Type, ReflectUtil.index(2, ReflectUtil.bind(tag1Type, new ProtobufTagImpl(1)))))))));
    }
}
