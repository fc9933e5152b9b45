// Stand-in for Flutter's MethodChannel. A reply travels as Flutter's method-codec envelope does:
// a one-element list for success, [code, message, details] for an error, null for not-implemented.
package io.flutter.plugin.common;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MethodChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setMessageHandler(name, handler == null ? null : (message, reply) -> {
            try {
                handler.onMethodCall((MethodCall) message, new EnvelopeResult(reply));
            } catch (RuntimeException e) {
                // Flutter logs the exception, sends null details and adds the stack trace. This
                // stub logs nothing and puts the exception's string in the details slot.
                reply.reply(Arrays.asList("error", e.getMessage(), String.valueOf(e)));
            }
        });
    }

    /** Sends a call to the handler on this channel and hands its reply to callback. */
    public void invokeMethod(String method, Object arguments, Result callback) {
        messenger.send(name, new MethodCall(method, arguments), reply -> {
            if (callback == null) {
                return;
            }
            if (reply == null) {
                callback.notImplemented();
                return;
            }
            List<?> envelope = (List<?>) reply;
            if (envelope.size() == 1) {
                callback.success(envelope.get(0));
            } else {
                callback.error((String) envelope.get(0), (String) envelope.get(1), envelope.get(2));
            }
        });
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    /** A Result that may be answered once and sends the answer back as an envelope. */
    private static final class EnvelopeResult implements Result {
        private final BinaryMessenger.BinaryReply reply;
        private boolean answered;

        EnvelopeResult(BinaryMessenger.BinaryReply reply) {
            this.reply = reply;
        }

        private synchronized void send(Object envelope) {
            if (answered) {
                throw new IllegalStateException("Reply already submitted");
            }
            answered = true;
            reply.reply(envelope);
        }

        @Override
        public void success(Object result) {
            send(Collections.singletonList(result));
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            send(Arrays.asList(errorCode, errorMessage, errorDetails));
        }

        @Override
        public void notImplemented() {
            send(null);
        }
    }
}
