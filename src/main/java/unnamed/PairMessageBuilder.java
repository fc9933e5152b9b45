/*
 * Each setter calls copyOnWrite before changing instance through PairMessage's static setters,
 * then returns this so calls can chain.
 */
package unnamed;

/** Builds a {@link PairMessage}: its left and right messages. */
public final class PairMessageBuilder extends ProtoBuilder {
    public PairMessageBuilder(PairMessage defaultInstance) {
        super(defaultInstance);
    }

    public PairMessageBuilder setLeft(ProtoMessageBase value) {
        copyOnWrite();
        PairMessage.setLeft((PairMessage) instance, value);
        return this;
    }

    public PairMessageBuilder setRight(ProtoMessageBase value) {
        copyOnWrite();
        PairMessage.setRight((PairMessage) instance, value);
        return this;
    }
}
