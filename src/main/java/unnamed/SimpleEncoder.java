/*
 * Every encode call throws, NullPointerException for a null value and ClassCastException
 * otherwise. Loading the class registers one EncodedType binding with ProtobufTagImpl(1).
 */
package unnamed;

public final class SimpleEncoder implements Converter {
    public static final SimpleEncoder INSTANCE = new SimpleEncoder();

    @Override
    public final void encode(Object value, Object context) {
        if (value == null) {
            ValueWriter dataEncoder = (ValueWriter) context;
            throw null;
        } else {
            throw new ClassCastException();
        }
    }

    static {
        ReflectUtil.register(ReflectUtil.bind(EncodedType.class, new ProtobufTagImpl(1)));
    }
}
