/*
 * A protobuf-lite message with no fields, registered in a static block as its class's default
 * instance. dynamicMethod gives the byte 1 for operation 1, a fresh instance for 4 and the shared
 * default for 6. It passes every other operation to the base class.
 */
package unnamed;

/**
 * An element of DeviceInfoProto's repeated points field, a protobuf-lite message. The first commit
 * names none of its fields, so it answers only the runtime's instance operations.
 */
public final class PointItem extends ProtoMessageBase {
    private static final PointItem DEFAULT_INSTANCE = new PointItem();

    static {
        ProtoMessageBase.registerDefaultInstance(PointItem.class, DEFAULT_INSTANCE);
    }

    @Override
    public Object dynamicMethod(int operation) {
        switch (operation) {
            case 1:
                return (byte) 1;
            case 4:
                return new PointItem();
            case 6:
                return DEFAULT_INSTANCE;
            default:
                return super.dynamicMethod(operation);
        }
    }
}
