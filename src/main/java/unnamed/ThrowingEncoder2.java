/*
 * encode throws for every input: NullPointerException from throw null when value is null, and
 * ClassCastException otherwise. A non-ValueWriter context with a null value fails at the cast
 * first.
 */
package unnamed;

public final class ThrowingEncoder2 implements Converter {
    public static final ThrowingEncoder2 INSTANCE = new ThrowingEncoder2();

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
        // Builds EncodedType's descriptor once, at class load.
        ReflectUtil.register(ReflectUtil.bind(EncodedType.class, new ProtobufTagImpl(1)));
    }
}
