package unnamed;

public final class ItemMessageEncoder implements Converter {
    public static final ItemMessageEncoder INSTANCE = new ItemMessageEncoder();

    @Override
    public final void encode(Object source_, Object valEnc) {
        // encode never returns normally. A null source throws NullPointerException through throw
        // null, and any other source throws ClassCastException.
        if (source_ == null) {
            ValueWriter value = (ValueWriter) valEnc;
            throw null;
        }
        throw new ClassCastException();
    }

    static {
        Class<Item> clz = Item.class;
        Class<Item> clz1 = Item.class;
        Registry.seal(Registry.bind(Item.class,
                ChainFactory.chain(3,
                        Registry.bind(clz1,
                                ChainFactory.chain(2,
                                        Registry.bind(clz, new Transform(1)))))));
    }
}
