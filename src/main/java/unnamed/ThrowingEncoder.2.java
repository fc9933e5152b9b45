package unnamed;

public final class ThrowingEncoder implements ResourceEncoder {
    /**
     * One shared instance; the class holds no state.
     */
    public static final ThrowingEncoder INSTANCE = new ThrowingEncoder();

    static {
        // Registers EncodedType with tag 1 once, when this class is first initialised.
        Registry.register(Registry.entry(EncodedType.class, new ProtobufTagImpl(1)));
    }

    // Always throws: a non-null value is rejected, a null one fails after the context cast.
    @Override
    public final void encode(Object obj, Object obj2) {
        if (obj == null) {
            EncoderContext context = (EncoderContext) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
