/*
 * Completion callback that stamps a VisionUsageLogger's lastEventTimeMs with the timeMs captured
 * at construction.
 */
package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Told when a usage event of a {@link VisionUsageLogger} has been sent (kinds 10 and 11): the
 * logger's last event time becomes the time the event was made, which starts the next throttle
 * interval.
 */
public final class UsageLogCompleteListener implements OnCompleteListener<Void> {
    public final Object owner;
    public final long timeMs;
    public final int kind;

    public UsageLogCompleteListener(Object owner, long timeMs, int kind) {
        this.owner = owner;
        this.timeMs = timeMs;
        this.kind = kind;
    }

    /**
     * The task's outcome is never checked, so the stamp is set after a failure as well as after
     * success. owner is cast to VisionUsageLogger on each call.
     */
    @Override
    public void onComplete(Task<Void> task) {
        ((VisionUsageLogger) this.owner).lastEventTimeMs.set(this.timeMs);
    }
}
