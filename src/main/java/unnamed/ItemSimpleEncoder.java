/*
 * Exposes a shared Converter whose class initializer registers with ReflectUtil a single
 * EncodedType binding for protobuf tag 1.
 */
package unnamed;

public final class ItemSimpleEncoder implements Converter {
    public static final ItemSimpleEncoder INSTANCE = new ItemSimpleEncoder();

    @Override
    public final void encode(Object source_, Object valEnc) {
        if (source_ == null) {
            ValueWriter value = (ValueWriter) valEnc;
            throw null;
        }
        throw new ClassCastException();
    }

    static {
        ReflectUtil.register(ReflectUtil.bind(EncodedType.class, new ProtobufTagImpl(1)));
    }
}
