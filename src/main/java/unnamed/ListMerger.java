/*
 * Collects values in one slot that holds nothing, a single value or an ArrayList, moving to the
 * next form on each append.
 */
package unnamed;

import java.util.ArrayList;

public abstract class ListMerger {
    public static final Object append(Object obj, Object obj2) {
        if (obj == null) {
            return obj2;
        }
        // A lone value that is itself an ArrayList is treated as the list and changed in place.
        if (obj instanceof ArrayList) {
            ((ArrayList) obj).add(obj2);
            return obj;
        }
        ArrayList al = new ArrayList(4);
        al.add(obj);
        al.add(obj2);
        return al;
    }
}
