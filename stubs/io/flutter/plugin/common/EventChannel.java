// Stand-in for Flutter's EventChannel: the sink that a stream's events are sent into.
package io.flutter.plugin.common;

public final class EventChannel {
    private EventChannel() {
    }

    /**
     * Flutter's EventSink also has endOfStream, which this stub lacks.
     */
    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);
    }
}
