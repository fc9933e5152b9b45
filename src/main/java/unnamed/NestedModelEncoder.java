/*
 * encode never succeeds: a null value reaches throw null and raises NullPointerException, and any
 * other value raises ClassCastException. The context cast runs first for null. The static block
 * registers a nested EncodedType binding built from ProtobufTagImpl(1) with indexes 2 and 3.
 */
package unnamed;

public final class NestedModelEncoder implements Converter {
    public static final NestedModelEncoder INSTANCE = new NestedModelEncoder();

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
        Class<EncodedType> cls2 = EncodedType.class;
        ReflectUtil.register(ReflectUtil.bind(EncodedType.class, ReflectUtil.index(3, ReflectUtil.bind(cls2, ReflectUtil.index(2, ReflectUtil.bind(cls, new ProtobufTagImpl(1)))))));
    }
}
