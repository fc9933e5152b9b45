/*
 * Mutable record of one work spec. Its fields start at the stored defaults: an enqueued state,
 * empty input and output, no constraints, a 30000 backoff delay and a scheduling time of -1.
 */
package unnamed;

import androidx.work.Data;
import androidx.work.WorkInfo;

/**
 * The stored description of one unit of work (WorkManager's WorkSpec role). backoffPolicy is 0
 * for exponential and 1 for linear; outOfQuotaPolicy 0 runs as non-expedited, 1 drops the request.
 */
public final class WorkSpecData {
    public String id;
    public String workerClassName;
    public WorkInfo.State state = WorkInfo.State.ENQUEUED;
    public String inputMergerClassName;
    public Data input = Data.EMPTY;
    public Data output = Data.EMPTY;
    /**
     * The durations default to 0, so a new spec starts with no delay, no repeat interval and no
     * flex.
     */
    public long initialDelay;
    public long intervalDuration;
    public long flexDuration;
    public WorkConstraints constraints = WorkConstraints.NONE;
    public int runAttemptCount;
    public int backoffPolicy = 0;
    public long backoffDelayDuration = 30000L;
    public long lastEnqueueTime;
    public long minimumRetentionDuration;
    public long scheduleRequestedAt = -1L;
    public boolean expedited;
    public int outOfQuotaPolicy = 1;

    /**
     * Leaves id and workerClassName null while every other field keeps its default.
     */
    public WorkSpecData() {
    }

    public WorkSpecData(String id, String workerClassName) {
        this.id = id;
        this.workerClassName = workerClassName;
    }
}
