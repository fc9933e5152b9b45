/*
 * Converter whose encode always throws: NullPointerException through throw null for a null value,
 * ClassCastException for anything else. Its static block makes two ReflectUtil.register calls, one
 * with a nested index-2 binding and one with ProtobufTagImpl(1) bound directly.
 */
package unnamed;

public final class ThrowingEncoder implements Converter {
    public static final ThrowingEncoder INSTANCE = new ThrowingEncoder();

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
        Class<EncodedType> cls = EncodedType.class;
        // Builds the EncodedType descriptor once, when this class is loaded.
        ReflectUtil.register(ReflectUtil.bind(EncodedType.class, ReflectUtil.index(2, ReflectUtil.bind(cls, new ProtobufTagImpl(1)))));
        ReflectUtil.register(ReflectUtil.bind(EncodedType.class, new ProtobufTagImpl(1)));
    }
}
