/*
 * An X5 WebView that hands JS-bridge messaging, request headers, gestures and startup messages to
 * a BridgeWebViewLogic, which every constructor creates through init(). init() also sets the web
 * settings and installs the callback client, the client extension and the WebViewClient returned
 * by generateBridgeWebViewClient. Touch and scroll callbacks from the X5 core arrive at
 * ClientExtension, which forwards each to CallbackClient. There the logic can observe them before
 * the view's own super_ handling runs. Every loadUrl overload ends in the header version, so the
 * logic always sees a URL before it loads.
 */
package com.melsanor.hybrid.x5.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.library.util.AppInfo;
import com.tencent.smtt.export.external.extension.proxy.ProxyWebViewClientExtension;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewCallbackClient;
import com.melsanor.hybrid.common.BridgeHandler;
import com.melsanor.hybrid.common.BridgeUtil;
import com.melsanor.hybrid.common.CallBackFunction;
import com.melsanor.hybrid.common.Message;
import com.melsanor.hybrid.common.OnImageLongClickListener;
import com.melsanor.hybrid.common.logic.BridgeWebViewLogic;
import com.melsanor.hybrid.common.logic.CookieManagerRep;
import com.melsanor.hybrid.common.logic.WebViewRep;
import com.melsanor.support.log.UMULog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bridge.JsBridge;

public class BridgeWebView extends WebView implements GestureDetector.OnGestureListener, JsBridge, WebViewRep {
    /**
     * Created by field initialisers, which run before any constructor body calls init(), so both
     * objects exist when init() installs them.
     */
    private final CallbackClient client = new CallbackClient();
    private final ClientExtension extension = new ClientExtension();
    /**
     * Not final because init() assigns it. It stays null until init() runs.
     */
    private BridgeWebViewLogic logic;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr, Map<String, Object> jsInterfaceObjects, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, jsInterfaceObjects, privateBrowsing);
        init();
    }

    public BridgeWebView(Context context, boolean privateBrowsing) {
        super(context, privateBrowsing);
        init();
    }

    /**
     * Static accessors that expose the private client and logic, used by the inner classes and by
     * code outside the view.
     */
    public static CallbackClient getCallbackClient(BridgeWebView bridgeWebView) {
        return bridgeWebView.client;
    }

    public static BridgeWebViewLogic getLogic(BridgeWebView bridgeWebView) {
        return bridgeWebView.logic;
    }

    /**
     * The logic is created first so that it exists before the WebViewClient built below can reach
     * it through getLogic.
     */
    private void init() {
        logic = new BridgeWebViewLogic(this);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        WebSettings settings = getSettings();
        //设置webView支持JavaScript
        settings.setJavaScriptEnabled(true);
        //设置 DOM storage API
        settings.setDomStorageEnabled(true);
        //允许访问内容与文件
        settings.setAllowContentAccess(true);
        // File and content access are enabled so pages can load local and content-provider
        // resources.
        settings.setAllowFileAccess(true);

        // Fixes text zoom at 100 percent so the page's own font sizes are used.
        settings.setTextZoom(100);

        // Remote debugging of web contents is switched on only in debug builds.
        if (AppInfo.isDebug()) {
            setWebContentsDebuggingEnabled(true);
        }

        // Both hooks must be installed for touch and scroll callbacks to reach the logic,
        // whichever path the X5 core uses.
        setWebViewCallbackClient(client); //设置CallbackClient
        setWebViewClientExtension(extension);//设置ClientExtension

        // generateBridgeWebViewClient runs during construction. A subclass override therefore
        // executes before that subclass's own fields are initialised.
        setWebViewClient(generateBridgeWebViewClient());
    }

    @Override
    public void callHandler(String handlerName, Object data, CallBackFunction callback) {
        logic.callHandler(handlerName, data, callback);
    }

    @Override
    public void dispatchMessage(@NonNull Message message) {
        logic.dispatchMessage(message);
    }

    @Override
    public boolean enableLanguageTest() {
        return logic.enableLanguageTest();
    }

    @Override
    public void flushMessageQueue() {
        logic.flushMessageQueue();
    }

    /**
     * Override point for supplying a different client. It must return a BridgeWebViewClient.
     */
    public BridgeWebViewClient generateBridgeWebViewClient() {
        return new BridgeWebViewClient(this);
    }

    @NonNull
    @Override
    public CookieManagerRep getCookieManager() {
        // Wraps the process-wide X5 CookieManager in the platform-neutral CookieManagerRep the
        // shared logic uses. A new adapter is built on each call.
        final CookieManager cookieManager = CookieManager.getInstance();
        return new CookieManagerRep() {
            @Override
            public void flush() {
                cookieManager.flush();
            }

            @Override
            public void removeSessionCookies() {
                // A null callback means no notification is sent when the removal finishes.
                cookieManager.removeSessionCookies(null);
            }

            @Override
            public void setAcceptCookie(boolean b) {
                cookieManager.setAcceptCookie(b);
            }

            @Override
            public void setCookie(String url, String value) {
                cookieManager.setCookie(url, value);
            }
        };
    }

    @Override
    public WebViewRep.HitTestResult getHitTestResultRep() {
        // Captures the hit test result at call time. The adapter reports that snapshot, not later
        // touches.
        final WebView.HitTestResult result = getHitTestResult();
        return new WebViewRep.HitTestResult() {
            @Override
            public String getExtra() {
                return result.getExtra();
            }

            @Override
            public int getType() {
                return result.getType();
            }
        };
    }

    @Override
    public View getRealView() {
        // The logic works with the view through WebViewRep. This returns the actual Android view
        // behind it.
        return this;
    }

    @Override
    public List<Message> getStartupMessage() {
        return logic.getStartupMessage();
    }

    @Override
    public void handlerReturnData(String url) {
        logic.handlerReturnData(url);
    }

    @NonNull
    public Map<String, String> initHeaderMap(Map<String, String> headerMap) {
        // Returns the header map built by the logic from the caller's headers. That map is what
        // actually goes out with the load.
        return logic.initHeaderMap(headerMap);
    }

    @Override
    public void loadUrl(String url) {
        // Sends loads without headers through the header overload with an empty map, so preLoadUrl
        // and initHeaderMap run for every load.
        loadUrl(url, new HashMap());
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return logic.onDown(e);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        logic.onLongPress(e);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return logic.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public void onShowPress(MotionEvent e) {
        logic.onShowPress(e);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return logic.onSingleTapUp(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return logic.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public void registerHandler(String handlerName, BridgeHandler handler) {
        logic.registerHandler(handlerName, handler);
    }


    public void setDefaultHandler(BridgeHandler handler) {
        logic.setDefaultHandler(handler);
    }

    public void setOnImageLongClickListener(OnImageLongClickListener listener) {
        logic.setOnImageLongClickListener(listener);
    }

    @Override
    public void setStartupMessage(List<Message> messages) {
        logic.setStartupMessage(messages);
    }

    @Override
    public void loadUrl(String url, Map<String, String> headers) {
        // The logic sees the caller's original headers first. The X5 load then uses the map built
        // by initHeaderMap.
        logic.preLoadUrl(url, headers);
        super.loadUrl(url, initHeaderMap(headers));
    }

    @Override
    public void loadUrl(String url, CallBackFunction returnCallback) {
        // Loads first, then registers the callback under the function name parsed from the URL.
        // handlerReturnData can later resolve that callback.
        this.loadUrl(url);
        logic.addResponseCallback(BridgeUtil.parseFunctionName(url), returnCallback);
    }


    /**
     * Receives touch, scroll and over-scroll callbacks for the view. For onOverScrolled and
     * onTouchEvent the logic observes the event first. Every method then runs the view's own
     * handling through its super_ counterpart.
     */
    public class CallbackClient implements WebViewCallbackClient {
        @Override
        public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View realWebView) {
            UMULog.d("X5Gesture", "X5 Fun onOverScrolled");
            getLogic(BridgeWebView.this).preOnOverScrolled(scrollX, scrollY, clampedX, clampedY);
            // The super_ variant runs the WebView's own over-scroll handling after the logic has
            // seen the position and clamp flags.
            BridgeWebView.this.super_onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event, View realWebView) {
            UMULog.d("X5Gesture", "X5 Fun onTouchEvent");
            getLogic(BridgeWebView.this).preOnTouchEvent(event);
            // The touch result comes from the WebView's own handling. The logic only observes the
            // event beforehand.
            return BridgeWebView.this.super_onTouchEvent(event);
        }

        /**
         * invalidate is deliberately swallowed and not forwarded.
         */
        @Override
        public void invalidate() {
            // 不转发 invalidate
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent motionEvent, View realWebView) {
            return BridgeWebView.this.super_onInterceptTouchEvent(motionEvent);
        }

        @Override
        public void onScrollChanged(int newX, int newY, int oldX, int oldY, View realWebView) {
            BridgeWebView.this.super_onScrollChanged(newX, newY, oldX, oldY);
        }

        @Override
        public void computeScroll(View realWebView) {
            BridgeWebView.this.super_computeScroll();
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev, View realWebView) {
            return BridgeWebView.this.super_dispatchTouchEvent(ev);
        }

        @Override
        public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
                                    int scrollRangeX, int scrollRangeY,
                                    int maxOverScrollX, int maxOverScrollY,
                                    boolean isTouchEvent, View realWebView) {
            return BridgeWebView.this.super_overScrollBy(deltaX, deltaY, scrollX, scrollY,
                    scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        }

    }

    /**
     * Extension hook of the X5 core. It forwards every callback except invalidate to this view's
     * CallbackClient, so both callback paths share one implementation.
     */
    public class ClientExtension extends ProxyWebViewClientExtension {
        @Override
        public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View webView) {
            getCallbackClient(BridgeWebView.this).onOverScrolled(scrollX, scrollY, clampedX, clampedY, webView);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event, View webView) {
            return getCallbackClient(BridgeWebView.this).onTouchEvent(event, webView);
        }

        @Override
        public void invalidate() {
            // 不转发 invalidate
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent motionEvent, View webView) {
            return getCallbackClient(BridgeWebView.this).onInterceptTouchEvent(motionEvent, webView);
        }

        @Override
        public void onScrollChanged(int newX, int newY, int oldX, int oldY, View webView) {
            getCallbackClient(BridgeWebView.this).onScrollChanged(newX, newY, oldX, oldY, webView);
        }

        @Override
        public void computeScroll(View webView) {
            getCallbackClient(BridgeWebView.this).computeScroll(webView);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev, View webView) {
            return getCallbackClient(BridgeWebView.this).dispatchTouchEvent(ev, webView);
        }

        @Override
        public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent, View webView) {
            return getCallbackClient(BridgeWebView.this).overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent, webView);
        }
    }
}
