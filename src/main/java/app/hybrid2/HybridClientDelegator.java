/*
 * Forwards a web container and its JS bridge to one of two WebView implementations chosen in init,
 * and adds a namespace message channel on top. init must run first, on the UI thread: it picks the
 * delegate and registers the web-to-native entry point. After that, each incoming web message is
 * parsed, validated and handed to the handler subscribed for its namespace. Native-to-web messages
 * go out through one fixed JS handler name. Most forwards do nothing while the delegate is null,
 * and page lifecycle changes are passed to pageLifecycle alongside the delegate.
 */
package app.hybrid2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.library.util.AppInfo;
import com.library.util.JsonUtil;
import com.library.util.OS;
import com.melsanor.hybrid.common.BridgeHandler;
import com.melsanor.hybrid.common.CallBackFunction;
import com.melsanor.hybrid.common.DownloadListener;
import com.melsanor.hybrid.common.OnImageLongClickListener;
import com.melsanor.hybrid.common.ResourceListener;
import com.melsanor.hybrid.common.WebLoadProgressListener;
import com.melsanor.hybrid.common.WebUrlListener;
import com.melsanor.support.log.UMULog;

import java.util.HashMap;
import java.util.Map;

import app.bridge.JsBridgeContext;
import app.hybrid.container.WebContainer;

import org.json.JSONObject;

import app.navigation3.NavigationBarHost;
import app.navigation3.NavigationBridge;

import app.hybrid.navigation.JsNavigationHandler;
import app.hybrid.navigation.NavigationActions;
import app.hybrid.sales.NavigationListener;
import app.hybrid.sales.SalesNavigationHandler;
import app.hybrid.core.CoreData;
import app.hybrid.core.CoreDataHandler;
import app.hybrid.web.HybridWebView;
import app.hybrid3.HybridSupportOptions;
import app.web2.BridgeWebViewWrapper;
import app.report.ReportLogger;
import melbevel.ContainerBridgeHandler;
import melbevel.ContainerController;
import flutter.lifecycle.AppLifecycleNotifier;
import hybrid.msg.HybridMsgHandler;
import hybrid.msg.HybridNativeMsg;
import hybrid.msg.HybridWebMsg;

public class HybridClientDelegator implements WebContainer, JsBridgeContext {
    /**
     * Keyed by message namespace. A later subscribe with the same key replaces the earlier
     * handler. Access is meant for the UI thread only, and that is checked only in debug builds.
     */
    public final Map<String, HybridMsgHandler> namespaceHandlers = new HashMap<>();

    public HybridSupportOptions options;
    public WebContainer delegate;
    public ContainerBridgeHandler nativeModule;
    public NavigationBridge pageLoader;
    public JsNavigationHandler messageSender;
    public SalesNavigationHandler resourceLoader;
    public Context context;
    /**
     * Both helpers are built with this instance during construction, so they exist before init
     * sets the delegate.
     */
    public final AppLifecycleNotifier pageLifecycle = new AppLifecycleNotifier(this);
    public final CoreDataHandler messageRouter = new CoreDataHandler(this);

    public void init(Context context, HybridSupportOptions options) {
        this.options = options;

        // The thread check throws only in debug builds; in release builds an off-thread call
        // carries on.
        if (!OS.isInUiThread()) {
            if (AppInfo.isDebug()) {
                throw new RuntimeException("HybridClientProxy init must on UiThread");
            }
        }

        this.context = context;
        // Both branches receive the same context and options.extra, so callers see one interface
        // whichever view is chosen.
        if (options.useX5WebView) {
            delegate = new BridgeWebViewWrapper(this.context, options.extra);
        } else {
            delegate = new HybridWebView(this.context, options.extra);
        }
        // Must follow the delegate assignment, because registerHandler does nothing while delegate
        // is null.
        registerWebMessageHandler();
        UMULog.d("HybridClientDelegator","init options : " + options);
        ReportLogger.reportLog("Hybrid", "HybridClientDelegator", "init options : " + options,"info");
    }

    public void startLifecycle() {
        pageLifecycle.onBackground();
    }

    public void stopLifecycle() {
        pageLifecycle.onForeground();
    }

    public void dispatchEvent(String name) {
        pageLifecycle.onUrlChange(name);
    }

    public boolean isUseX5WebView() {
        // Returns false before init, while options is still null.
        return null != options && options.useX5WebView;
    }

    //region Lifecycle
    @Override
    public void onDestroy() {
        // Observers are notified and subscriptions are dropped before the delegate itself is
        // destroyed.
        pageLifecycle.onDestroyed();
        clearSubscribeMessage();
        if (null != delegate) {
            delegate.onDestroy();
        }
    }

    @Override
    public void onPause() {
        // The delegate is paused before observers hear onDisappeared; onResume keeps the same
        // order.
        if (null != delegate) {
            delegate.onPause();
        }
        pageLifecycle.onDisappeared();
    }

    @Override
    public void onResume() {
        if (null != delegate) {
            delegate.onResume();
        }
        pageLifecycle.onAppeared();
    }

    @Override
    public boolean isWebReady() {
        // Unlike most forwards this has no null guard, so init must have run first.
        return delegate.isWebReady();
    }

    //endregion

    //region WebContainer interface
    @Override
    public void loadUrl(String url) {
        // Forwarding methods in this region share one rule: with no delegate they do nothing, and
        // getters return null or false.
        if (null != delegate) {
            delegate.loadUrl(url);
        }
    }

    @Override
    public void loadUrl(String url, Map<String, String> extra) {
        if (null != delegate) {
            delegate.loadUrl(url, extra);
        }
    }

    @Override
    public void goBack() {
        if (null != delegate) {
            delegate.goBack();
        }
    }


    @Override
    public boolean canGoBack() {
        if (null != delegate) {
            return delegate.canGoBack();
        }
        return false;
    }

    @Override
    public void reload() {
        if (null != delegate) {
            delegate.reload();
        }
    }

    @Override
    public void setOnImageLongClickListener(OnImageLongClickListener listener) {
        if (null != delegate) {
            delegate.setOnImageLongClickListener(listener);
        }
    }

    @Override
    public void setDownloadListener(DownloadListener downloadListener) {
        if (null != delegate) {
            delegate.setDownloadListener(downloadListener);
        }
    }

    @Override
    public void setResourceListener(ResourceListener resourceListener) {
        if (null != delegate) {
            delegate.setResourceListener(resourceListener);
        }
    }

    @Override
    public String getUrl() {
        if (null == delegate) {
            return null;
        }
        return delegate.getUrl();
    }

    @Override
    public void setup() {
        if (null != delegate) {
            delegate.setup();
        }
    }

    @Override
    public boolean isScrolled() {
        return null != delegate && delegate.isScrolled();
    }

    @Override
    public View getView() {
        // Also has no null guard, so call it only after init.
        return delegate.getView();
    }

    @Override
    public void setWebLoadProgressListener(WebLoadProgressListener listener) {
        if (null != delegate) {
            delegate.setWebLoadProgressListener(listener);
        }
    }

    @Override
    public void setWebUrlListener(WebUrlListener listener) {
        if (null != delegate) {
            delegate.setWebUrlListener(listener);
        }
    }

    @Override
    public void stopLoading() {
        if (null != delegate) {
            delegate.stopLoading();
        }
    }
    //endregion

    //region JsBridgeContext interface
    @Override
    public void callHandler(String handlerName, Object data, CallBackFunction callback) {
        // Both bridge calls are dropped when delegate is null, and the callback is then never
        // invoked.
        if (null != delegate) {
            delegate.callHandler(handlerName, data, callback);
        }
    }

    @Override
    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (null != delegate) {
            delegate.registerHandler(handlerName, handler);
        }
    }
    //endregion

    //region 消息管道

    public void initMessageModule(ContainerController containerController) {
        // Builds the native-side handler around this container and the given controller, then has
        // it register straight away.
        nativeModule = new ContainerBridgeHandler(this, containerController);
        nativeModule.registerHandler();
    }

    public void initWebLoader(NavigationBarHost navigationBarHost, app.navigation3.NavigationActions navigationActions,
                              app.navigation3.NavigationActions navigationHolder, String url, boolean canRefresh, boolean fromInternal) {
        // Needs init to have run, since context is passed straight through; sendEvent is handed in
        // as the event sink.
        pageLoader = new NavigationBridge(context, this, navigationBarHost, navigationActions,
                this::sendEvent,
                navigationHolder, url, canRefresh, fromInternal);
        pageLoader.register();
    }

    public void initCustomModule(NavigationActions navigationListener) {
        messageSender = new JsNavigationHandler(this, navigationListener);
        messageSender.register();
    }

    public void initResourceModule(NavigationListener listener) {
        resourceLoader = new SalesNavigationHandler(this, listener);
        resourceLoader.register();
    }

    public final void sendEvent(String eventName) {
        // The event name is wrapped in CoreData and routed with no callback, so the sender gets no
        // reply.
        messageRouter.send(new CoreData(eventName), null);
    }
    //endregion

    //region 订阅消息

    @Override
    public void subscribeMessageFromWeb(String bizType, HybridMsgHandler msgHandler) {
        // An empty or null argument throws in every build type, unlike the thread check below.
        if (TextUtils.isEmpty(bizType) || null == msgHandler) {
            throw new RuntimeException("namespace or handler is NonNull");
        }

        if (!OS.isInUiThread()) {
            if (AppInfo.isDebug()) {
                throw new RuntimeException("subscribeMessageFromWeb must on UiThread");
            }
        }
        namespaceHandlers.put(bizType, msgHandler);
    }

    public void clearSubscribeMessage() {
        if (!OS.isInUiThread()) {
            if (AppInfo.isDebug()) {
                throw new RuntimeException("clearSubscribeMessage must on UiThread");
            }
        }
        // Also runs from onDestroy, so in debug builds that call must happen on the UI thread too.
        namespaceHandlers.clear();
    }

    //endregion

    //region 消息上报

    @Override
    public void sendMessageFromNative(HybridNativeMsg nativeMsg, CallBackFunction callback) {
        // With no delegate the message is dropped and the callback is not called.
        if (null == delegate) {
            return;
        }
        // All native-to-web messages go through this one JS handler name.
        final String handlerName = "handleMessageFromNative";
        UMULog.d("MessageFromWeb", "sendMessageFromNative -> " + nativeMsg);
        delegate.callHandler(handlerName, nativeMsg, callback);
    }

    //endregion

    //region 上报

    public final void registerWebMessageHandler() {
        // This is the web-to-native counterpart of handleMessageFromNative; every web message
        // arrives at handleMessageFromWeb through this name.
        final String handlerName = "handleMessageFromWeb";
        registerHandler(handlerName, this::handleMessageFromWeb);
    }

    public final void handleMessageFromWeb(JSONObject object, CallBackFunction callBackFunction) {
        {
            final String tag = "MessageFromWeb";
            // Logs before parsing, so payloads that fail validation still appear in the log.
            UMULog.d(tag, "handleMessageFromWeb -> " + (null == object ? "null" :
                    object.toString()));
        }

        HybridWebMsg webMsg = parseMessage(object);
        // A null object, or a parsed message without a namespace or method, gets the error reply
        // and goes no further.
        if (!isValidMessage(webMsg)) {
            callBackFunction.onCallBack("数据error");
            return;
        }

        // A valid message whose namespace has no subscriber is ignored, and its callback is never
        // answered, so the web caller gets no reply.
        if (namespaceHandlers.containsKey(webMsg.namespace)) {
            HybridMsgHandler handler = namespaceHandlers.get(webMsg.namespace);
            handler.handle(webMsg, callBackFunction);
        }
    }

    public final boolean isValidMessage(HybridWebMsg webMsg) {
        // Both namespace and method must be non-empty; a message with only a namespace is
        // rejected.
        return null != webMsg && !TextUtils.isEmpty(webMsg.namespace) &&
                !TextUtils.isEmpty(webMsg.method);
    }

    public final HybridWebMsg parseMessage(JSONObject messageObject) {
        if (null == messageObject) {
            return null;
        }
        // Goes through the JSON text so that JsonUtil can map the fields onto HybridWebMsg.
        return JsonUtil.Json2Object(messageObject.toString(), HybridWebMsg.class);
    }
    //endregion
}
