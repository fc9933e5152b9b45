/*
 * Provides one shared Converter instance. The static block creates it and registers nested
 * EncodedType bindings with ReflectUtil.
 */
package unnamed;

public final class TypeAdapterRegistry implements Converter
{
    public static final TypeAdapterRegistry instance;
    
    @Override
    public final void encode(final Object value, final Object writer) {
        if (value == null) {
            final ValueWriter valueWriter = (ValueWriter)writer;
            throw null;
        }
        throw new ClassCastException();
    }
    
    static {
        instance = new TypeAdapterRegistry();
        // The binding is built innermost first: ProtobufTagImpl(1), then index 2, then index 3,
        // each wrapped for EncodedType before the result is registered.
        ReflectUtil.register(ReflectUtil.bind(EncodedType.class, ReflectUtil.index(3, ReflectUtil.bind(EncodedType.class, ReflectUtil.index(2, ReflectUtil.bind(EncodedType.class, new ProtobufTagImpl(1)))))));
    }
}
