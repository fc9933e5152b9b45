/*
 * Registers a single EncodedType binding with tag 1 when the class loads, and implements a
 * Converter whose encode always throws.
 */
package unnamed;

public final class ConverterRegistrarThree implements Converter {
    public static final ConverterRegistrarThree INSTANCE = new ConverterRegistrarThree();
    public ConverterRegistrarThree() {
    }

    static {
        ReflectUtil.register(ReflectUtil.bind(EncodedType.class, new ProtobufTagImpl(1)));
    }

    @Override
    public final void encode(Object o, Object o2) {
        if (o == null) {
            ValueWriter valueWriter = (ValueWriter) o2;
            // throw null raises NullPointerException. Non-null input gets ClassCastException.
            throw null;
        }
        throw new ClassCastException();
    }
}
