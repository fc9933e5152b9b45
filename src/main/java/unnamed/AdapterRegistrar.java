package unnamed;

public final class AdapterRegistrar implements Accessor {
    public static final AdapterRegistrar INSTANCE;

    @Override
    public final void apply(Object value, Object holder) {
        if (value == null) {
            Holder target = (Holder) holder;
            throw null;
        }
        throw new ClassCastException();
    }

    static {
        AdapterRegistrar it = new AdapterRegistrar();
        INSTANCE = it;
        ReflectUtil.register(ReflectUtil.bind(Payload.class, ReflectUtil.index(2, ReflectUtil.bind(Payload.class, new PayloadEntry(1)))));
    }
}
