/*
 * A single public mutable field, starting as null.
 */
package unnamed;

/**
 * A state value a ServiceBridge is made with, null at first. Its only use is TypedHolder kind 23,
 * which reads none of it: nothing more of it is known.
 */
public final class LocalState {
    public Object value;
}
