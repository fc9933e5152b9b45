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
        ReflectUtil.register(ReflectUtil.nestFieldOptions(FieldOptions.class, ReflectUtil.tagFieldOptions(7, ReflectUtil.nestFieldOptions(tag6Type, ReflectUtil.tagFieldOptions(6, ReflectUtil.nestFieldOptions(tag5Type, ReflectUtil.tagFieldOptions(5, ReflectUtil.nestFieldOptions(tag4Type, ReflectUtil.tagFieldOptions(4, ReflectUtil.nestFieldOptions(tag3Type, ReflectUtil.tagFieldOptions(3, ReflectUtil.nestFieldOptions(tag2Type, ReflectUtil.tagFieldOptions(2, ReflectUtil.nestFieldOptions(tag1Type, new FieldOptionsEntry(1)))))))))))))));
    }
}
