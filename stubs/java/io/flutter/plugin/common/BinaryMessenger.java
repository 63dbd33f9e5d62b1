// Stand-in for the Flutter embedding's BinaryMessenger (the Flutter engine is not served). Messages are plain
// objects instead of encoded bytes: a method call travels as a MethodCall, a reply as its value, an error reply as a
// FlutterException and a missing handler or notImplemented as null.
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
