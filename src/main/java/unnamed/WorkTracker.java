/*
 * Keeps the foreground work specs whose constraints are watched, with one constraints tracker
 * shared by all of them. track returns at once: the database lookup and any addition run later on
 * the given executor, through a MultiTaskRunnable that holds this tracker. The map and the set are
 * not synchronised themselves, and lock is the object shared for guarding them.
 */
package unnamed;

import androidx.work.impl.WorkDatabase;
import androidx.work.impl.constraints.WorkConstraintsTracker;
import androidx.work.impl.model.WorkSpec;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * The work specs of foreground work whose constraints are watched. {@link #track} looks a spec up
 * on the executor and adds it when it has constraints (MultiTaskRunnable kind 9).
 */
public final class WorkTracker {
    public final Object lock = new Object();
    public final Map<String, WorkSpec> workSpecs = new HashMap<>();
    public final Set<WorkSpec> trackedSpecs = new HashSet<>();
    public final WorkConstraintsTracker constraintsTracker;

    public WorkTracker(WorkConstraintsTracker constraintsTracker) {
        this.constraintsTracker = constraintsTracker;
    }

    public void track(Executor executor, WorkDatabase database, String workSpecId) {
        executor.execute(new MultiTaskRunnable(database, workSpecId, this, 9));
    }
}
