/*
 * Holds one public int that every holder of the reference reads and writes directly.
 */
package unnamed;

/**
 * A mutable int cell, shared between a loop and the tasks or lambdas it starts.
 */
public final class IntHolder {
    public int value;

    public IntHolder() {
    }

    public IntHolder(int value) {
        this.value = value;
    }
}
