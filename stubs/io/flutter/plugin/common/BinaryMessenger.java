// Stand-in for Flutter's BinaryMessenger. Flutter encodes messages into bytes for the Dart side;
// with no Dart VM here, the decoded message objects are handed on as they are.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void send(String channel, Object message, BinaryReply callback);

    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }

    interface BinaryReply {
        void reply(Object reply);
    }
}
