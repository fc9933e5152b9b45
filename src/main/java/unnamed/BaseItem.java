/*
 * Base for items positioned by an offset fixed at construction.
 */
package unnamed;

/**
 * An item placed at an offset.
 */
public abstract class BaseItem {
    public final int offset;

    public BaseItem(int offset) {
        this.offset = offset;
    }
}
