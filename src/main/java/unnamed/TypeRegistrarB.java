package unnamed;

public final class TypeRegistrarB implements Accessor {
    public static final TypeRegistrarB INSTANCE = new TypeRegistrarB();

    static {
        // Registration runs once, at class initialisation, binding indices 1 through 3.
        ReflectUtil.register(ReflectUtil.bind(Descriptor.class, Builder.chain(3, ReflectUtil.bind(Descriptor.class, Builder.chain(2, ReflectUtil.bind(Descriptor.class, new Decoder2(1)))))));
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
