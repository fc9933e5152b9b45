/*
 * A singleton converter whose class load registers one EncodedType binding. The binding is built
 * from protobuf tag 1 and nested under index 2, then under index 3, each level bound to
 * EncodedType again.
 */
package unnamed;

public final class ClassCodecRegistrar implements Converter {
    public static final ClassCodecRegistrar INSTANCE = new ClassCodecRegistrar();

    static {
        ReflectUtil.register(ReflectUtil.bind(EncodedType.class, ReflectUtil.index(3, ReflectUtil.bind(EncodedType.class, ReflectUtil.index(2, ReflectUtil.bind(EncodedType.class, new ProtobufTagImpl(1)))))));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        if (obj == null) {
            final ValueWriter valueWriter = (ValueWriter) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
