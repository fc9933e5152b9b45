package unnamed;

public final class ConverterRegistry2 implements Converter {

    public static final ConverterRegistry2 INSTANCE = new ConverterRegistry2();

    static {
        // Runs once on class load and registers a three-level chain bound to EncodedType: 3, then 2, with
        // ProtobufTagImpl(1) innermost.
        ReflectUtil.register(
                ReflectUtil.bind(
                        EncodedType.class,
                        ReflectUtil.index(
                                3,
                                ReflectUtil.bind(
                                        EncodedType.class,
                                        ReflectUtil.index(2,
                                                ReflectUtil.bind(
                                                        EncodedType.class,
                                                        new ProtobufTagImpl(1))))))
        );
    }

    @Override
    public final void encode(Object t1, Object t2) {
        // No argument combination is supported; every path fails.
        if (t1 == null) {
            // The cast still runs, so a non-ValueWriter t2 throws ClassCastException before throw
            // null raises a NullPointerException.
            ValueWriter valueWriter = (ValueWriter) t2;
            throw null;
        }
        throw new ClassCastException();
    }

}
