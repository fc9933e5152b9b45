/*
 * Measures one step with the elapsed-realtime clock, which keeps counting in deep sleep and is not
 * moved by wall-clock changes. Errors are gathered into one list in order. start has to come
 * before stop. Without start, startedAt is 0 and elapsedMs becomes the time since boot.
 */
package unnamed;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/** Times one installation step and collects the errors it met. */
public final class TimingScope {
    /** The errors recorded in a step, in order. */
    public static final class Errors {
        public final List<InstallationError> list = new ArrayList<>();

        public void record(InstallationError error) {
            list.add(error);
        }
    }

    public final Errors errors = new Errors();
    private long startedAt;
    public long elapsedMs;

    public void start() {
        startedAt = SystemClock.elapsedRealtime();
    }

    public void stop() {
        elapsedMs = SystemClock.elapsedRealtime() - startedAt;
    }

    public void recordError(InstallationError error) {
        errors.record(error);
    }
}
