/*
 * Moves event storage off the caller's thread. schedule only enqueues work and returns before
 * anything is stored, reporting nothing back to its caller. The five collaborators are set once in
 * the constructor and shared with the queued task through this scheduler.
 */
package unnamed;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

/**
 * Schedules transport events for upload (the datatransport default scheduler): on the executor,
 * {@link MultiTaskRunnable} kind 1 decorates the event by its backend and stores it under the guard.
 */
public final class EventScheduler {
    /**
     * The logger is named after TransportRuntime, not this class, so its messages appear under the
     * runtime's name.
     */
    public static final Logger LOGGER = Logger.getLogger(TransportRuntime.class.getName());
    public final Executor executor;
    public final BackendRegistry backendRegistry;
    public final WorkScheduler workScheduler;
    public final com.google.android.datatransport.runtime.scheduling.persistence.EventStore eventStore;
    public final SynchronizationGuard guard;

    public EventScheduler(Executor executor, BackendRegistry backendRegistry, WorkScheduler workScheduler,
            com.google.android.datatransport.runtime.scheduling.persistence.EventStore eventStore, SynchronizationGuard guard) {
        this.executor = executor;
        this.backendRegistry = backendRegistry;
        this.workScheduler = workScheduler;
        this.eventStore = eventStore;
        this.guard = guard;
    }

    public void schedule(TransportContext context, EventInternal event) {
        // The task receives this scheduler along with the context and event, which gives it the
        // registry, store and guard.
        executor.execute(new MultiTaskRunnable(this, context, event, 1));
    }

    /** Stores the event and schedules the first upload attempt; run as the guard's critical section. */
    public Object persist(TransportContext context, EventInternal event) {
        // The event is stored before the upload is scheduled, so the scheduled work finds it
        // already persisted.
        eventStore.persist(context, event);
        workScheduler.schedule(context, 1);
        // Nothing is produced; the null only fills the value-returning signature.
        return null;
    }
}
