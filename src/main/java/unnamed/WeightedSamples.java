/*
 * Plain mutable state that starts with no samples, unsorted (-1), and nextIndex and totalWeight at
 * 0.
 */
package unnamed;

import java.util.ArrayList;

/** Weighted samples for a sliding percentile: the samples, their order state and total weight. */
public final class WeightedSamples {
    public final ArrayList samples = new ArrayList();
    /** -1 unsorted, 0 by index, 1 by value. */
    public int sortOrder = -1;
    public int nextIndex;
    public int totalWeight;
}
