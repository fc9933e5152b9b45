package unnamed;

public final class ClassCastHandler implements Converter {
    public static final ClassCastHandler INSTANCE = new ClassCastHandler();

    static {
        Registry.buildDescriptor(Registry.annotationsOf(FieldOptions.class, new FieldTagImpl(1)));
    }

    @Override // unnamed.Converter
    public final void accept(Object obj, Object obj2) {
        if (obj == null) {
            ValueWriter writer = (ValueWriter) obj2;
            throw null;
        }
        throw new ClassCastException();
    }
}
