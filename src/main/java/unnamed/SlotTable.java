/*
 * Allocates the slot array once; its length is fixed, and every slot starts as null.
 */
package unnamed;

/**
 * A fixed number of slots, each empty (null) or holding one value. Its only use is TypedHolder kind
 * 16, which holds one of 5 slots and reads none: nothing more of it is known.
 */
public final class SlotTable {
    public final Object[] slots;

    public SlotTable(int size) {
        this.slots = new Object[size];
    }
}
