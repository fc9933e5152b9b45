/*
 * Keeps one shared converter whose class load performs a registration. encode never returns
 * normally: it throws NullPointerException or ClassCastException.
 */
package unnamed;

public final class ItemConverter implements Converter
{
    public static final ItemConverter INSTANCE;
    
    static {
        INSTANCE = new ItemConverter();
        // Loading this class registers ProtobufTagImpl(1) for EncodedType.
        ReflectUtil.register(ReflectUtil.bind(EncodedType.class, new ProtobufTagImpl(1)));
    }
    
    @Override
    public final void encode(final Object o, final Object o2) {
        if (o == null) {
            final ValueWriter valueWriter = (ValueWriter)o2;
            throw null;
        }
        throw new ClassCastException();
    }
}
