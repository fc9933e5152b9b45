package unnamed;

public final class TypeRegistrarA implements Accessor {
    public static final TypeRegistrarA INSTANCE = new TypeRegistrarA();

    static {
        // Registration runs once, at class initialisation; the nested binds cover indices 1
        // through 7.
        ReflectUtil.register(ReflectUtil.bind(BoundType.class, ReflectUtil.index(7, ReflectUtil.bind(BoundType.class, ReflectUtil.index(6, ReflectUtil.bind(BoundType.class, ReflectUtil.index(5, ReflectUtil.bind(BoundType.class, ReflectUtil.index(4, ReflectUtil.bind(BoundType.class, ReflectUtil.index(3, ReflectUtil.bind(BoundType.class, ReflectUtil.index(2, ReflectUtil.bind(BoundType.class, new Descriptor2(1)))))))))))))));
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
