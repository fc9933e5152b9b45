package unnamed;

import java.util.concurrent.ScheduledFuture;

/**
 * Scheduling state for one request. future, attempts and cancelled start as null, zero and false.
 */
public final class ScheduledJob {
    public final MediaRequest request;
    public final RequestOptions options;
    public ScheduledFuture future;
    public final AsyncLoader host;
    public final int priority;
    private final boolean downloadMoreInfo;
    public int attempts;

    public boolean cancelled;

    public ScheduledJob(AsyncLoader asyncLoader, MediaRequest request, RequestOptions options, boolean downloadMoreInfo, int requestPriority) {
        this.host = asyncLoader;
        this.cancelled = false;
        this.attempts = 0;
        this.future = null;
        this.request = request;
        this.options = options;
        // Kept on this job and also stored on the shared loader; each new job overwrites the
        // loader's flag, so execute sets this job's value again before loading.
        this.downloadMoreInfo = downloadMoreInfo;
        asyncLoader.downloadMoreInfo = downloadMoreInfo;
        this.priority = requestPriority;
    }

    /**
     * Runs the job once more unless it was cancelled. A failed load releases the request, which
     * is not retried here.
     */
    public static void execute(ScheduledJob job) {
        if (job.cancelled) {
            return;
        }
        job.attempts++;
        try {
            job.host.downloadMoreInfo = job.downloadMoreInfo;
            job.host.load(job.request, job.options, job.priority);
        } catch (Exception e) {
            job.request.release();
        }
    }
}
