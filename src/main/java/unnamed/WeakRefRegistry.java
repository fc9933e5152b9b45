/*
 * Holds a reference queue and a synchronized set of live references, so single add and remove
 * calls lock the set.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class WeakRefRegistry {

    public final ReferenceQueue referenceQueue = new ReferenceQueue();
    public final Set liveRefs = Collections.synchronizedSet(new HashSet());
}
