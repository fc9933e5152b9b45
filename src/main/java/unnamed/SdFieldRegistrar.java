package unnamed;

public final class SdFieldRegistrar implements Converter {
    public static final SdFieldRegistrar INSTANCE = new SdFieldRegistrar();

    static {
        // Registered once, when the class is first loaded.
        Registry.register(Registry.bindField(BoundType.class, new Descriptor2(1)));
    }

    @Override
    public final void convert(Object obj, Object obj2) {
        // Never returns: null throws NullPointerException, and anything else throws
        // ClassCastException.
        if (obj == null) {
            final ValueWriter valueWriter = (ValueWriter) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
