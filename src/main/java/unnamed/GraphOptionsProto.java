/*
 * Holds a graph options message whose only content is the serialized bytes in value. dynamicMethod
 * answers numbered requests: 4 makes a new empty message, 5 a ProtoBuilder over the shared default
 * instance, 6 returns that default instance, and other numbers go to ProtoMessageBase. The default
 * instance is made immutable once, when the class loads, so every builder starts from the same
 * unchangeable message.
 */
package unnamed;

/** A graph's options message; value is its serialized content. */
public final class GraphOptionsProto extends ProtoMessageBase {
    static final GraphOptionsProto DEFAULT_INSTANCE = new GraphOptionsProto();

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    public byte[] value = new byte[0];

    public static ProtoBuilder newBuilder() {
        // Goes through dynamicMethod(5), so the builder always starts from DEFAULT_INSTANCE.
        return (ProtoBuilder) DEFAULT_INSTANCE.dynamicMethod(5);
    }

    public static void clearValue(GraphOptionsProto options) {
        // Sets a fresh empty array rather than zeroing the old one.
        options.value = new byte[0];
    }

    @Override
    public Object dynamicMethod(int operation, ProtoMessageBase argument) {
        switch (operation) {
            case 4:
                return new GraphOptionsProto();
            case 5:
                return new ProtoBuilder(DEFAULT_INSTANCE);
            case 6:
                return DEFAULT_INSTANCE;
            default:
                return super.dynamicMethod(operation, argument);
        }
    }

    @Override
    public void mergeFrom(ProtoMessageBase other) {
        GraphOptionsProto source = (GraphOptionsProto) other;
        // An empty source leaves value unchanged, so merging never clears it; a non-empty source
        // is cloned, so later changes to the source's array do not reach this message.
        if (source.value.length > 0) {
            value = source.value.clone();
        }
    }
}
