package unnamed;

public final class SdTypeRegistrar implements Converter {
    public static final SdTypeRegistrar INSTANCE = new SdTypeRegistrar();

    static {
        // Built inside out: field 1 is nested under 2, then under 3. This runs once, when the
        // class is first loaded.
        Registry.register(Registry.bindField(BoundType.class, Registry.nestField(3, Registry.bindField(BoundType.class, Registry.nestField(2, Registry.bindField(BoundType.class, new Descriptor2(1)))))));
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
