/*
 * A WebView that turns on JavaScript and DOM storage, installs a bridge client, and hands bridge
 * messaging, URL loading hooks, gestures and touch events to its own BridgeWebViewLogic. Every
 * constructor calls init, which creates the logic and then sets the client, because the client is
 * built with this view. URL loads funnel into one overload that lets the logic see the URL and
 * header map before the platform loads it. Cookie and hit-test access are wrapped in small
 * adapters, so callers that hold the view as a WebViewRep get them without platform types.
 */
package com.melsanor.hybrid.system.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.library.util.AppInfo;
import com.melsanor.hybrid.common.BridgeHandler;
import com.melsanor.hybrid.common.BridgeUtil;
import com.melsanor.hybrid.common.CallBackFunction;
import com.melsanor.hybrid.common.Message;
import com.melsanor.hybrid.common.OnImageLongClickListener;
import com.melsanor.hybrid.common.logic.BridgeWebViewLogic;
import com.melsanor.hybrid.common.logic.CookieManagerRep;
import com.melsanor.hybrid.common.logic.WebViewRep;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bridge.JsBridge;

public class BridgeWebView extends WebView implements GestureDetector.OnGestureListener, JsBridge, WebViewRep {

    /**
     * Assigned in init, which every constructor calls after the WebView constructor returns.
     */
    private BridgeWebViewLogic logic;

    /**
     * 初始化
     */
    private void init() {
        // Created before the client is installed, so the delegating methods below find it set.
        logic = new BridgeWebViewLogic(this);

        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        // 设置WebView属性
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        // A fixed text zoom of 100 percent stops page text from following the system font size
        // setting.
        settings.setTextZoom(100);
        // 如果是debug版本，就可以开Chrome来调试
        if (AppInfo.isDebug()) {
            // This switch is static and applies to every WebView in the process, not only this
            // one.
            setWebContentsDebuggingEnabled(true);
        }
        // Goes through generateBridgeWebViewClient so that subclasses can supply their own client.
        // The override runs during construction, before a subclass's own fields are initialized.
        setWebViewClient(generateBridgeWebViewClient());
    }

    public BridgeWebViewClient generateBridgeWebViewClient() {
        return new BridgeWebViewClient(this);
    }

    @Override
    public void callHandler(String handlerName, Object data, CallBackFunction responseCallback) {
        logic.callHandler(handlerName, data, responseCallback);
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

    @Override
    public CookieManagerRep getCookieManager() {
        // Each call returns a new adapter, and all of them are backed by the process-wide
        // CookieManager singleton.
        final CookieManager cookieManager = CookieManager.getInstance();
        return new CookieManagerRep() {
            @Override
            public void flush() {
                cookieManager.flush();
            }

            @Override
            public void removeSessionCookies() {
                // Null means the caller wants no callback for the asynchronous removal.
                cookieManager.removeSessionCookies(null);
            }

            @Override
            public void setAcceptCookie(boolean accept) {
                cookieManager.setAcceptCookie(accept);
            }

            @Override
            public void setCookie(String url, String value) {
                cookieManager.setCookie(url, value);
            }
        };
    }

    @Override
    public WebViewRep.HitTestResult getHitTestResultRep() {
        // The adapter reads from the result object obtained at this call and does not run a fresh
        // hit test later.
        final WebView.HitTestResult hitTestResult = getHitTestResult();
        return new WebViewRep.HitTestResult() {
            @Override
            public String getExtra() {
                return hitTestResult.getExtra();
            }

            @Override
            public int getType() {
                return hitTestResult.getType();
            }
        };
    }

    @Override
    public View getRealView() {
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

    /**
     * Declared non-null because loadUrl passes its result straight to the platform as the request
     * headers.
     */
    @NonNull
    public Map<String, String> initHeaderMap(Map<String, String> defaultHeaderMap) {
        return logic.initHeaderMap(defaultHeaderMap);
    }

    @Override
    public void loadUrl(String url) {
        // Sends the one-argument load through the header-map overload with an empty mutable map,
        // so preLoadUrl and initHeaderMap also run for plain loads.
        loadUrl(url, new HashMap<>());
    }

    @Override
    public void loadUrl(String url, CallBackFunction returnCallback) {
        // Starts the load first, then registers the callback under the name that
        // BridgeUtil.parseFunctionName takes from the URL. This loadUrl(url) resolves to this
        // class's override, so the header path runs as well.
        loadUrl(url);
        logic.addResponseCallback(BridgeUtil.parseFunctionName(url), returnCallback);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return logic.onDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return logic.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
        logic.onLongPress(motionEvent);
    }

    @Override
    public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // The logic sees the over-scroll before the platform handles it.
        logic.preOnOverScrolled(scrollX, scrollY, clampedX, clampedY);
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return logic.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
        logic.onShowPress(motionEvent);
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return logic.onSingleTapUp(motionEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The logic observes every event first, but the return value comes only from the platform
        // handling.
        logic.preOnTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public void registerHandler(String handlerName, BridgeHandler handler) {
        logic.registerHandler(handlerName, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        logic.setDefaultHandler(handler);
    }

    public void setOnImageLongClickListener(OnImageLongClickListener onImageLongClickListener) {
        logic.setOnImageLongClickListener(onImageLongClickListener);
    }

    @Override
    public void setStartupMessage(List<Message> startupMessage) {
        logic.setStartupMessage(startupMessage);
    }

    public BridgeWebView(Context context) {
        super(context);
        // Each constructor must end with init, so that the settings, client and logic exist
        // however the view is created or inflated.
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

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override
    public void loadUrl(String url, Map<String, String> headerMap) {
        // preLoadUrl gets the caller's map as passed, and the platform then loads with whatever
        // map initHeaderMap returns.
        logic.preLoadUrl(url, headerMap);
        super.loadUrl(url, initHeaderMap(headerMap));
    }
}
