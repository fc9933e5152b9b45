package unnamed;

/**
 * Builds a nested binding chain over [RecordType] for steps 2 to 5 and
 * registers it when the class is loaded.
 */
public final class RecordTypeBinder implements Converter {

    public static final RecordTypeBinder INSTANCE = new RecordTypeBinder();

    static {
        Class<RecordType> c0 = RecordType.class;
        Class<RecordType> c1 = RecordType.class;
        Class<RecordType> c2 = RecordType.class;
        Class<RecordType> c3 = RecordType.class;
        Condition2 bottom = new Condition2(1);
        // Built innermost first: condition 1, then record steps 2, 3, 4 and 5, each bound to
        // RecordType.
        Registry.register(Registry.bindRecord(RecordType.class,
                Registry.stepRecord(5, Registry.bindRecord(c3, Registry.stepRecord(4, Registry.bindRecord(c2, Registry.stepRecord(3, Registry.bindRecord(c1, Registry.stepRecord(2, Registry.bindRecord(c0, bottom))))))))));
    }

    @Override
    public final void apply(Object value, Object writer) {
        // apply never returns normally: null gives NullPointerException, anything else
        // ClassCastException.
        if (value == null) {
            ValueWriter w = (ValueWriter) writer;
            throw null;
        }
        throw new ClassCastException();
    }
}
