/*
 * Immutable pair of an int kind and an untyped value, with no check on either.
 */
package unnamed;

/** A value tagged with a kind; made only by TypedHolder kind 23 (kind 9), which reads neither. */
public final class TypedRef {
    public final int kind;
    public final Object value;

    public TypedRef(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }
}
