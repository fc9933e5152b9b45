/*
 * Runnable that reports an error event through the dispatcher's collector on whichever thread runs
 * it, stamped with the collector's current event time.
 */
package unnamed;

public final class ErrorReportTask implements Runnable {
    public final int kind;
    public final EventDispatcher host;

    public ErrorReportTask(final EventDispatcher dispatcher, final Exception ex, final int kind) {
        this.kind = kind;
        this.host = dispatcher;
    }

    @Override
    public final void run() {
        final int kind = this.kind;
        final EventDispatcher host = this.host;
        // The kind chooses the event: 0 sends code 1029 with ListenerCall(3), and any other value
        // sends code 1014 with ListenerCall(16).
        switch (kind) {
            default: {
                final String tag = Defaults.TAG;
                final EventCollector collector = host.collector;
                collector.sendEvent(collector.currentEventTime(), 1014, new ListenerCall(16));
                return;
            }
            case 0: {
                final String tag = Defaults.TAG;
                final EventCollector collector = host.collector;
                collector.sendEvent(collector.currentEventTime(), 1029, new ListenerCall(3));
                return;
            }
        }
    }
}
