/*
 * Holds a WorkSource and two sets that start empty; this class never reads or fills the sets.
 */
package unnamed;

import android.os.WorkSource;

import java.util.HashSet;

public final class WorkSetTracker {

    public final WorkSource workSource;
    public final HashSet firstSet = new HashSet();
    public final HashSet secondSet = new HashSet();

    public WorkSetTracker(WorkSource workSource) {
        this.workSource = workSource;
    }
}
