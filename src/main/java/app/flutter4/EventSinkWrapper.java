/*
 * Wraps a Flutter event sink so events go out only while the wrapper is active; it starts active
 * only for a non-null sink, and close turns it off with nothing in the class setting it back.
 */
package app.flutter4;

import io.flutter.plugin.common.EventChannel;

/**
 * 是EventSink 的装饰器,
 * 调用close 后不再发送事件
 */

public class EventSinkWrapper {
    public EventChannel.EventSink sink;
    // sink 不为空时才是激活状态，可以发送事件
    public boolean active = false;

    public EventSinkWrapper(EventChannel.EventSink sink) {
        this.sink = sink;
        if(sink != null) {
            active = true;
        }
    }

    /**
     * 发送事件
     *
     * @param event 原生的响应消息
     */
    public void send(Object event) {
        if (active) {
            sink.success(event);
        }
    }

    public void close() {
        active = false;
    }
}
