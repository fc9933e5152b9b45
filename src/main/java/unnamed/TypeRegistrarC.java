/*
 * Converter singleton whose static initializer registers EncodedType bindings for tag 1 and
 * indices 2 and 3 through ReflectUtil when the class loads.
 */
package unnamed;

public final class TypeRegistrarC implements Converter {
    public static final TypeRegistrarC INSTANCE = new TypeRegistrarC();

    static {
        ReflectUtil.register(ReflectUtil.bind(EncodedType.class, ReflectUtil.index(3, ReflectUtil.bind(EncodedType.class, ReflectUtil.index(2, ReflectUtil.bind(EncodedType.class, new ProtobufTagImpl(1)))))));
    }

    @Override // unnamed.Converter
    public final void encode(Object obj, Object obj2) {
        // Every path throws: null reaches throw null, giving NullPointerException, and anything
        // else gives ClassCastException.
        if (obj == null) {
            ValueWriter holder = (ValueWriter) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
