/*
 * Exposes a shared Converter whose class initializer registers with ReflectUtil an EncodedType
 * binding built from nested index entries around protobuf tag 1.
 */
package unnamed;

public final class ItemMessageEncoder implements Converter {
    public static final ItemMessageEncoder INSTANCE = new ItemMessageEncoder();

    @Override
    public final void encode(Object source_, Object valEnc) {
        if (source_ == null) {
            ValueWriter value = (ValueWriter) valEnc;
            throw null;
        }
        throw new ClassCastException();
    }

    static {
        Class<EncodedType> clz = EncodedType.class;
        Class<EncodedType> clz1 = EncodedType.class;
        // Nesting runs inside out: tag 1 is bound first, then wrapped with index 2 and then index
        // 3, each rebound to EncodedType.
        ReflectUtil.register(ReflectUtil.bind(EncodedType.class,
                ReflectUtil.index(3,
                        ReflectUtil.bind(clz1,
                                ReflectUtil.index(2,
                                        ReflectUtil.bind(clz, new ProtobufTagImpl(1)))))));
    }
}
