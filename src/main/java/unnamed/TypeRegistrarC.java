package unnamed;

public final class TypeRegistrarC implements Accessor {
    public static final TypeRegistrarC INSTANCE = new TypeRegistrarC();

    static {
        // Registration runs once, at class initialisation, binding indices 1 through 3.
        ReflectUtil.register(ReflectUtil.bind(BoundType.class, ReflectUtil.index(3, ReflectUtil.bind(BoundType.class, ReflectUtil.index(2, ReflectUtil.bind(BoundType.class, new Descriptor2(1)))))));
    }

    @Override // unnamed.Accessor
    public final void accept(Object obj, Object obj2) {
        if (obj == null) {
            Holder holder = (Holder) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
