/*
 * Mutable three-slot holder tagged by a fixed kind; the slots are filled after construction.
 */
package unnamed;

/** Up to three values held together; what each slot holds depends on the kind it was made for. */
public final class ValueTuple {
    public final int kind;
    public Object first;
    public Object second;
    public Object third;

    public ValueTuple(int kind) {
        this.kind = kind;
    }

    /** A tuple (kind -1) whose first slot holds the time adjuster that forward and backward apply. */
    public ValueTuple(TimeAdjuster adjuster) {
        this(-1);
        first = adjuster;
    }

    /**
     * forward and backward need a TimeAdjuster in first, as the kind -1 constructor sets. Any
     * other object there throws ClassCastException, and null throws NullPointerException.
     */
    public long forward(long positionUs) {
        return ((TimeAdjuster) first).forward(positionUs);
    }

    public long backward(long positionUs) {
        return ((TimeAdjuster) first).backward(positionUs);
    }
}
