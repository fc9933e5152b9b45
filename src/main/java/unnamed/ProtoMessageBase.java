/*
 * Base class whose behaviour is chosen by integer operation codes passed to dynamicMethod, which
 * subclasses override; the base version throws for every code. A static concurrent map holds one
 * frozen default instance per message class. Each instance carries a mutable flag that
 * makeImmutable clears for good.
 */
package unnamed;

/**
 * The base of protobuf-lite messages (the GeneratedMessageLite role). dynamicMethod answers the
 * runtime by operation number: 4 makes a new mutable instance, 5 a builder, 6 returns the default
 * instance. A built message is immutable; builders copy it before they change it.
 */
public abstract class ProtoMessageBase implements ProtoMessage {
    /** The default instance of each message class, as the message classes register them. */
    private static final java.util.Map<Class<?>, ProtoMessageBase> DEFAULT_INSTANCES = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Starts true so a new instance can be filled; nothing in this class sets it back once it is
     * cleared.
     */
    private boolean mutable = true;

    public static void registerDefaultInstance(Class<?> type, ProtoMessageBase instance) {
        // Default instances are frozen before they are shared, so code that checks isMutable never
        // writes into them.
        instance.makeImmutable();
        DEFAULT_INSTANCES.put(type, instance);
    }

    /** The default instance registered for type, or null before its class has loaded. */
    public static ProtoMessageBase defaultInstanceOf(Class<?> type) {
        return DEFAULT_INSTANCES.get(type);
    }

    /** A new builder of this message's class (operation 5). */
    public ProtoBuilder createBuilder() {
        return (ProtoBuilder) dynamicMethod(5);
    }

    public Object dynamicMethod(int operation) {
        return dynamicMethod(operation, null);
    }

    public Object dynamicMethod(int operation, ProtoMessageBase argument) {
        // Subclasses override this two-argument form, since the one-argument form forwards here
        // with a null argument.
        throw new UnsupportedOperationException("protobuf operation " + operation + " on " + getClass().getName());
    }

    /** A new mutable instance of this message's class (operation 4). */
    public ProtoMessageBase newMutableInstance() {
        return (ProtoMessageBase) dynamicMethod(4);
    }

    /** Whether every required field is set, as the message's memoized answer (operation 1) says. */
    public boolean isInitialized() {
        // Operation 1 must answer a Byte: 0 means not initialized and any other value means
        // initialized. Any other type throws ClassCastException.
        return ((Byte) dynamicMethod(1)) != 0;
    }

    public boolean isMutable() {
        return mutable;
    }

    public void makeImmutable() {
        mutable = false;
    }

    /** Copies the fields that other has set into this message. */
    public void mergeFrom(ProtoMessageBase other) {
        throw new UnsupportedOperationException("merge into " + getClass().getName());
    }
}
