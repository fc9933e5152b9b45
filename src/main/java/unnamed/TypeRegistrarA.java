/*
 * Converter singleton whose static initializer registers, through ReflectUtil, a chain of
 * EncodedType bindings from tag 1 up through indices 2 to 7 when the class loads.
 */
package unnamed;

public final class TypeRegistrarA implements Converter {
    public static final TypeRegistrarA INSTANCE = new TypeRegistrarA();

    static {
        ReflectUtil.register(ReflectUtil.bind(EncodedType.class, ReflectUtil.index(7, ReflectUtil.bind(EncodedType.class, ReflectUtil.index(6, ReflectUtil.bind(EncodedType.class, ReflectUtil.index(5, ReflectUtil.bind(EncodedType.class, ReflectUtil.index(4, ReflectUtil.bind(EncodedType.class, ReflectUtil.index(3, ReflectUtil.bind(EncodedType.class, ReflectUtil.index(2, ReflectUtil.bind(EncodedType.class, new ProtobufTagImpl(1)))))))))))))));
    }

    @Override // unnamed.Converter
    public final void encode(Object obj, Object obj2) {
        // encode never completes normally: a null first argument reaches throw null, which raises
        // NullPointerException, and any other value raises ClassCastException.
        if (obj == null) {
            ValueWriter holder = (ValueWriter) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
