/*
 * Registers a nested EncodedType binding when the class loads, and implements a Converter whose
 * encode always throws.
 */
package unnamed;

public final class ConverterRegistrar implements Converter {
    public static final ConverterRegistrar INSTANCE = new ConverterRegistrar();
    public ConverterRegistrar() {
    }

    static {
        // Three levels: the innermost binding has tag 1, wrapped at index 2 and then index 3.
        ReflectUtil.register(ReflectUtil.bind(EncodedType.class, ReflectUtil.index(3, ReflectUtil.bind(EncodedType.class, ReflectUtil.index(2, ReflectUtil.bind(EncodedType.class, new ProtobufTagImpl(1)))))));
    }

    @Override
    public final void encode(Object o, Object o2) {
        if (o == null) {
            ValueWriter valueWriter = (ValueWriter) o2;
            // throw null raises NullPointerException after the ValueWriter cast. Non-null input
            // gets ClassCastException instead.
            throw null;
        }
        throw new ClassCastException();
    }
}
