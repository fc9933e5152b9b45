/*
 * Sends usage telemetry through a TelemetryLoggingClient, at most one event per 30-minute window.
 * Both log methods are synchronized and return without logging while no more than that interval
 * has passed since lastEventTimeMs. Otherwise they send a single MethodInvocation and attach a
 * UsageLogCompleteListener given this instance and the current time. Neither method writes
 * lastEventTimeMs itself.
 */
package unnamed;

import android.content.Context;
import android.os.SystemClock;

import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.TelemetryLogging;
import com.google.android.gms.common.internal.TelemetryLoggingClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public final class VisionUsageLogger {

    /**
     * The minimum duration between two reported usage events in milliseconds.
     */
    private static final long MIN_EVENT_INTERVAL_MILLIS = 30 * 60 * 1000L;

    /**
     * Time of the last reported event, or -1 if none has been reported yet.
     */
    public final AtomicLong lastEventTimeMs;

    public final TelemetryLoggingClient client;

    /**
     * Creates a new instance that logs under the "mlkit:vision" component tag.
     */
    public VisionUsageLogger(Context context, int version) {
        this.lastEventTimeMs = new AtomicLong(-1L);
        this.client =
                TelemetryLogging.getClient(context, TelemetryLoggingOptions.builder().setApi("mlkit:vision").build());
    }

    /**
     * Throttles and logs an event
     */
    public synchronized void logThrottledEvent(int coreApiVersion, int eventType, long minTimeIntervalMillis, long maxTimeIntervalMillis) {
        long currentTimeMs = SystemClock.elapsedRealtime();
        // Elapsed real time is monotonic since boot. With the last event at 1_000_000 ms, a call
        // at 2_800_000 is exactly 30 minutes later and is skipped, while one at 2_800_001 is sent.
        if (lastEventTimeMs.get() != -1 && currentTimeMs - lastEventTimeMs.get() <= MIN_EVENT_INTERVAL_MILLIS) {
            return;
        }
        // The event carries the caller's API version and event type plus the two intervals; the
        // other fields are fixed.
        List events = Arrays.asList(
                new MethodInvocation(
                        coreApiVersion,
                        eventType,
                        0,
                        minTimeIntervalMillis,
                        maxTimeIntervalMillis,
                        null,
                        null,
                        0,
                        -1));

        // The last argument, 10 here and 11 in the code-event method, tells the listener which
        // method sent the event.
        client.log(new TelemetryData(0, events))
                .addOnCompleteListener(new UsageLogCompleteListener(this, currentTimeMs, 10));
    }

    /**
     * Throttles and logs an event.
     */
    public synchronized void logThrottledCodeEvent(int codeEventType, long minTimeIntervalMillis, long maxTimeIntervalMillis) {
        long currentTimeMs = SystemClock.elapsedRealtime();
        if (lastEventTimeMs.get() != -1 && currentTimeMs - lastEventTimeMs.get() <= MIN_EVENT_INTERVAL_MILLIS) {
            return;
        }
        // Same shape as the other method, with a fixed first value in place of a caller-supplied
        // version.
        List events = Arrays.asList(
                new MethodInvocation(
                        25503,
                        codeEventType,
                        0,
                        minTimeIntervalMillis,
                        maxTimeIntervalMillis,
                        null,
                        null,
                        0,
                        -1));

        client.log(new TelemetryData(0, events))
                .addOnCompleteListener(new UsageLogCompleteListener(this, currentTimeMs, 11));
    }
}
