package unnamed;

public final class MappingRegistrar implements Accessor {
    public static final MappingRegistrar INSTANCE;

    /**
     * Never returns normally. A null value makes throw null raise NullPointerException; any other
     * value raises ClassCastException.
     */
    @Override
    public final void apply(Object value, Object holder) {
        if (value == null) {
            Holder target = (Holder) holder;
            throw null;
        }
        throw new ClassCastException();
    }

    static {
        INSTANCE = new MappingRegistrar();
        Class<FieldOptions> tag1Type = FieldOptions.class;
        Class<FieldOptions> tag2Type = FieldOptions.class;
        Class<FieldOptions> tag3Type = FieldOptions.class;
        Class<FieldOptions> tag4Type = FieldOptions.class;
        Class<FieldOptions> tag5Type = FieldOptions.class;
        Class<FieldOptions> tag6Type = FieldOptions.class;
        // Runs once at class load. It registers FieldOptions entries nested seven deep, tagged 1
        // (innermost) through 7.
        ReflectUtil.register(ReflectUtil.bind(FieldOptions.class, ReflectUtil.index(7, ReflectUtil.bind(tag6Type, ReflectUtil.index(6, ReflectUtil.bind(tag5Type, ReflectUtil.index(5, ReflectUtil.bind(tag4Type, ReflectUtil.index(4, ReflectUtil.bind(tag3Type, ReflectUtil.index(3, ReflectUtil.bind(tag2Type, ReflectUtil.index(2, ReflectUtil.bind(tag1Type, new FieldOptionsEntry(1)))))))))))))));
    }
}
