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
}
