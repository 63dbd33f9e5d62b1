/*
 * Sends app and container lifecycle events from native code through the inherited delegate.
 * Foreground and background are built as app lifecycle events. Destroyed, disappeared, appeared
 * and urlChange are built as container lifecycle events by LifecycleEventFactory. Each method
 * sends one message and passes null as the second argument, and only urlChange carries data.
 */
package flutter.lifecycle;

import app.base3.ComponentHolder;

import app.bridge.JsBridgeContext;

/**
 * App生命周期通知器
 */
public class AppLifecycleNotifier extends ComponentHolder {

    /**
     * delegate is not declared here; it comes from ComponentHolder, which receives this context.
     */
    public AppLifecycleNotifier(JsBridgeContext context) {
        super(context);
    }

    /**
     * App进入前台
     */
    public void onForeground() {
        delegate.sendMessageFromNative(LifecycleEventFactory.appLifecycleEvent("foreground", null), null);
    }

    /**
     * App进入后台
     */
    public void onBackground() {
        delegate.sendMessageFromNative(LifecycleEventFactory.appLifecycleEvent("background", null), null);
    }

    /**
     * 容器被销毁
     */
    public void onDestroyed() {
        delegate.sendMessageFromNative(LifecycleEventFactory.containerLifecycleEvent("destroyed", null), null);
    }

    /**
     * 容器不可见
     */
    public void onDisappeared() {
        delegate.sendMessageFromNative(LifecycleEventFactory.containerLifecycleEvent("disappeared", null), null);
    }

    /**
     * 容器可见
     */
    public void onAppeared() {
        delegate.sendMessageFromNative(LifecycleEventFactory.containerLifecycleEvent("appeared", null), null);
    }

    /**
     * URL变更
     */
    public void onUrlChange(String url) {
        // The URL is wrapped in UrlChangeData, whose Gson name for it is url, rather than sent as
        // a bare string.
        delegate.sendMessageFromNative(LifecycleEventFactory.containerLifecycleEvent("urlChange", new UrlChangeData(url)), null);
    }
}
