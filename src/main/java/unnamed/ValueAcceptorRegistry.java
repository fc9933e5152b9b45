package unnamed;

/**
 * Every call to accept ends in an exception: a null value reaches throw null, which raises
 * NullPointerException, and anything else raises ClassCastException.
 */
public final class ValueAcceptorRegistry implements Converter {

    public static final ValueAcceptorRegistry INSTANCE = new ValueAcceptorRegistry();

    static {
        // Registers BoundType wrapped at level 2 around a Descriptor2(1) that is also bound to
        // BoundType, once when the class loads.
        Registry.register(
            Registry.bind(
                BoundType.class,
                Registry.wrap(2, Registry.bind(BoundType.class, new Descriptor2(1)))
            )
        );
    }

    @Override
    public final void accept(Object value, Object output) {
        if (value == null) {
            ValueWriter writer = (ValueWriter) output;
            throw null;
        }
        throw new ClassCastException();
    }

}
