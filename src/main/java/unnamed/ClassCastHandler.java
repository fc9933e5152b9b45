/*
 * A Converter whose encode never returns normally: null input throws NullPointerException and any
 * other input throws ClassCastException. Loading the class registers an EncodedType binding.
 */
package unnamed;

public final class ClassCastHandler implements Converter {
    public static final ClassCastHandler INSTANCE = new ClassCastHandler();

    static {
        ReflectUtil.register(ReflectUtil.bind(EncodedType.class, new ProtobufTagImpl(1)));
    }

    @Override // unnamed.Converter
    public final void encode(Object obj, Object obj2) {
        if (obj == null) {
            ValueWriter writer = (ValueWriter) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
