package unnamed;

public final class BoundTypeConverter implements Converter {
    public static final BoundTypeConverter INSTANCE = new BoundTypeConverter();

    static {
        Class<FieldTag> clazz = FieldTag.class;
        Class<FieldTag> clazz1 = FieldTag.class;
        Class<FieldTag> clazz2 = FieldTag.class;
        // Runs once at class initialization: Descriptor2(1) is nested through Registry.withTag 2,
        // 3 and 4, each wrapped with FieldTag.
        Registry.register(Registry.annotate(FieldTag.class, Registry.withTag(4, Registry.annotate(clazz2,
                Registry.withTag(3, Registry.annotate(clazz1, Registry.withTag(2, Registry.annotate(clazz, new Descriptor2(1)))))))));
    }

    /**
     * Never returns: null input throws NullPointerException, anything else ClassCastException.
     */
    @Override
    public final void encode(Object object, Object object2) {
        if (object == null) {
            ValueWriter valueWriter = (ValueWriter) object2;
            throw null;
        }
        throw new ClassCastException();
    }
}
