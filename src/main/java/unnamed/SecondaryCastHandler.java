/*
 * A Converter whose encode always throws: NullPointerException for null input and
 * ClassCastException for anything else. Loading the class registers an EncodedType binding.
 */
package unnamed;

public final class SecondaryCastHandler implements Converter {
    public static final SecondaryCastHandler INSTANCE = new SecondaryCastHandler();

    static {
        ReflectUtil.register(ReflectUtil.bind(EncodedType.class, new ProtobufTagImpl(1)));
    }

    @Override // unnamed.Converter
    public final void encode(Object obj, Object obj2) {
        if (obj == null) {
            ValueWriter writer = (ValueWriter) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
