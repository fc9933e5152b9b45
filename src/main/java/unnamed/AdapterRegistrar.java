/*
 * Holds a singleton Converter. Its static initializer uses ReflectUtil, when the class loads, to
 * register one EncodedType binding at tag 2 that wraps an inner EncodedType binding carrying
 * ProtobufTagImpl(1).
 */
package unnamed;

public final class AdapterRegistrar implements Converter {
    public static final AdapterRegistrar INSTANCE;

    @Override
    public final void encode(Object value, Object holder) {
        if (value == null) {
            ValueWriter target = (ValueWriter) holder;
            throw null;
        }
        throw new ClassCastException();
    }

    static {
        AdapterRegistrar it = new AdapterRegistrar();
        INSTANCE = it;
        ReflectUtil.register(ReflectUtil.bind(EncodedType.class, ReflectUtil.index(2, ReflectUtil.bind(EncodedType.class, new ProtobufTagImpl(1)))));
    }
}
