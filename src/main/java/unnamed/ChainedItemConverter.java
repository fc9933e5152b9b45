/*
 * Keeps one shared converter. Loading the class registers a chained EncodedType binding, and
 * encode always ends by throwing.
 */
package unnamed;

public final class ChainedItemConverter implements Converter
{
    public static final ChainedItemConverter INSTANCE;
    
    static {
        INSTANCE = new ChainedItemConverter();
        // Loading this class registers, for EncodedType, levels 3 and 2 chained around ProtobufTagImpl(1).
        ReflectUtil.register(ReflectUtil.bind(EncodedType.class, ReflectUtil.index(3, ReflectUtil.bind(EncodedType.class, ReflectUtil.index(2, ReflectUtil.bind(EncodedType.class, new ProtobufTagImpl(1)))))));
    }
    
    @Override
    public final void encode(final Object o, final Object o2) {
        if (o == null) {
            // The cast runs before the throw, so a second argument that is not a ValueWriter fails
            // with ClassCastException instead of NullPointerException.
            final ValueWriter valueWriter = (ValueWriter)o2;
            throw null;
        }
        throw new ClassCastException();
    }
}
