package unnamed;

public final class SchemaRegistrar implements Accessor {
    public static final SchemaRegistrar INSTANCE;

    @Override
    public final void apply(Object value, Object holder) {
        if (value == null) {
            Holder target = (Holder) holder;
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
        ReflectUtil.register(ReflectUtil.nestEncodedType(EncodedType.class, ReflectUtil.tagEncodedType(4, ReflectUtil.nestEncodedType(tag3Type, ReflectUtil.tagEncodedType(3, ReflectUtil.nestEncodedType(tag2Type, ReflectUtil.tagEncodedType(2, ReflectUtil.nestEncodedType(tag1Type, new EncodedTypeEntry(1)))))))));
    }
}
