package unnamed;

public final class RecordConverter implements Converter {
    public static final RecordConverter INSTANCE = new RecordConverter();

    static {
        Class<RecordTag> clazz = RecordTag.class;
        // Runs once at class initialization.
        Registry.register(Registry.annotateType(RecordTag.class, Registry.withIndex(2, Registry.annotateType(clazz, new Condition2(1)))));
    }

    /**
     * Never returns: null throws NullPointerException, anything else ClassCastException.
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
