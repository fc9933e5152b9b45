/*
 * Singleton converter whose static initializer creates the one instance and registers a binding
 * for EncodedType built from nested bind and index calls around a ProtobufTagImpl.
 */
package unnamed;

public final class TypeAdapterHolder implements Converter {
    public static final TypeAdapterHolder INSTANCE;

    @Override
    public final void encode(Object value, Object writer) {
        // Only a null value reaches the writer; any other value fails the cast
        if (value == null) {
            // A writer that is not a ValueWriter throws ClassCastException here, before the null
            // throw.
            ValueWriter valueWriter = (ValueWriter) writer;
            throw null;
        }
        throw new ClassCastException();
    }

    static {
        TypeAdapterHolder typeAdapterHolder = new TypeAdapterHolder();
        INSTANCE = typeAdapterHolder;
        // Calls run innermost first: tag 1 is bound, wrapped at index 2 and bound, then at index 3
        // and bound, before registration.
        ReflectUtil.register(ReflectUtil.bind(EncodedType.class, ReflectUtil.index(3, ReflectUtil.bind(EncodedType.class, ReflectUtil.index(2, ReflectUtil.bind(EncodedType.class, new ProtobufTagImpl(1)))))));
    }
}
