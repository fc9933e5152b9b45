/*
 * An abstract key-set view whose integer kind is fixed at construction.
 */
package unnamed;

import java.util.AbstractSet;

/**
 * A set that is a view of a map's keys; kind tells the view's class among the merged view
 * classes.
 */
public abstract class BaseSetView extends AbstractSet {
    public final int kind;

    public BaseSetView(int kind) {
        this.kind = kind;
    }
}
