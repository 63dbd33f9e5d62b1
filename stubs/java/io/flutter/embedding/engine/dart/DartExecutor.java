// Stand-in for the Flutter embedding's DartExecutor (the Flutter engine is not served). It is the platform end of an
// in-process messenger pair: what one end sends reaches the handler set for that channel on the other end.
// Each message is answered once. getDartMessenger() is the Dart end, for a host (or a test) that plays the Dart side.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;

import java.util.HashMap;
import java.util.Map;

public class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();
    private final DartExecutor peer;

    public DartExecutor() {
        peer = new DartExecutor(this);
    }

    private DartExecutor(DartExecutor peer) {
        this.peer = peer;
    }

    public BinaryMessenger getDartMessenger() {
        return peer;
    }

    @Override
    public void send(String channel, Object message, BinaryReply callback) {
        BinaryMessageHandler handler = peer.handlers.get(channel);
        if (handler == null) {
            if (callback != null) {
                callback.reply(null);
            }
            return;
        }
        boolean[] replied = {false};
        handler.onMessage(message, reply -> {
            // A message is answered once; a later reply is dropped, as the engine does.
            if (replied[0]) {
                android.util.Log.w("DartExecutor", "Reply already submitted on " + channel);
                return;
            }
            replied[0] = true;
            if (callback != null) {
                callback.reply(reply);
            }
        });
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }
}
