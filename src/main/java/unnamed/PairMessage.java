/*
 * Protobuf-style message holding two sub-messages, with a bit field recording which of them has
 * been set; a shared default instance backs builder creation and the runtime's reflective method
 * dispatch.
 */
package unnamed;

public final class PairMessage extends ProtoMessageBase implements MessageContract {
    private static final PairMessage DEFAULT_INSTANCE;
    private ProtoMessageBase left_;
    private ProtoMessageBase right_;
    /**
     * Bit 1 marks the left field as set and bit 2 the right; the setters only ever add bits.
     */
    private int bitField0_;

    static {
        PairMessage pairMessage = new PairMessage();
        DEFAULT_INSTANCE = pairMessage;
        ProtoMessageBase.registerDefaultInstance(PairMessage.class, pairMessage);
    }

    public static PairMessageBuilder newBuilder() {
        return (PairMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static void setLeft(PairMessage this_, ProtoMessageBase value) {
        this_.left_ = value;
        this_.bitField0_ |= 1;
    }

    public static void setRight(PairMessage this_, ProtoMessageBase value) {
        this_.right_ = value;
        this_.bitField0_ |= 2;
    }

    @Override
    public final Object dynamicMethod(int i, ProtoMessageBase message) {
        // The index is shifted down by one, so i = 4 lands on case 3 and yields a fresh empty
        // message, while i = 2 falls to the default and yields null.
        int methodIndex = i - 1;
        switch (methodIndex) {
            case 0:
                return (byte) 1;
            case 2:
                return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                return new PairMessage();
            case 4:
                return new PairMessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
