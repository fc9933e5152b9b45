/*
 * Plain holder for a built request: the id, the spec and the tag set, each fixed once by the
 * constructor.
 */
package unnamed;

import java.util.Set;
import java.util.UUID;

/** A built work request: its id, its spec and its tags (WorkManager's WorkRequest role). */
public class WorkRequestData {
    public final UUID id;
    public final WorkSpecData workSpec;
    public final Set tags;

    public WorkRequestData(UUID id, WorkSpecData workSpec, Set tags) {
        this.id = id;
        this.workSpec = workSpec;
        this.tags = tags;
    }
}
