/*
 * Holds the message being built and replaces it with a fresh copy whenever it is no longer
 * mutable; the copy comes from operation 4 of the default instance plus mergeFrom. Code that
 * mutates instance must call copyOnWrite first, so a message returned by build is never changed
 * afterwards.
 */
package unnamed;

/**
 * Builds a protobuf-lite message (the GeneratedMessageLite.Builder role): instance is the message
 * being built, copied before its first change once it has been built.
 */
public class ProtoBuilder {
    public final ProtoMessageBase defaultInstance;
    public ProtoMessageBase instance;

    public ProtoBuilder(ProtoMessageBase defaultInstance) {
        this.defaultInstance = defaultInstance;
        this.instance = (ProtoMessageBase) defaultInstance.dynamicMethod(4);
    }

    public final void copyOnWrite() {
        if (!instance.isMutable()) {
            copyOnWriteInternal();
        }
    }

    public void copyOnWriteInternal() {
        ProtoMessageBase copy = (ProtoMessageBase) defaultInstance.dynamicMethod(4);
        mergeFrom(copy, instance);
        instance = copy;
    }

    /** The message built so far, from now on immutable. */
    public ProtoMessageBase build() {
        // The builder keeps the same instance it hands out, so the next change goes through
        // copyOnWriteInternal.
        instance.makeImmutable();
        return instance;
    }

    public static void mergeFrom(ProtoMessageBase target, ProtoMessageBase source) {
        target.mergeFrom(source);
    }
}
