/*
 * Implements the native side of a JavaScript bridge over a WebViewRep. Outgoing calls become
 * Message objects, escaped into a javascript: URL that calls
 * WebViewJavascriptBridge._handleMessageFromNative. A given callback is stored under a generated
 * id until the page answers. Incoming traffic arrives when flushMessageQueue pulls the page's
 * queue as JSON, or through handlerReturnData. Responses resolve stored callbacks, and requests go
 * to the handler registered under their name or to the default handler. The class also forwards
 * long presses on images and keeps horizontally scrolling parents from taking touches first.
 */
package com.melsanor.hybrid.common.logic;

import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.core.view.GestureDetectorCompat;
import androidx.viewpager.widget.ViewPager;

import com.library.util.AppInfo;
import com.melsanor.hybrid.common.BridgeHandler;
import com.melsanor.hybrid.common.BridgeUtil;
import com.melsanor.hybrid.common.CallBackFunction;
import com.melsanor.hybrid.common.DefaultHandler;
import com.melsanor.hybrid.common.Message;
import com.melsanor.hybrid.common.OnImageLongClickListener;
import com.melsanor.support.log.UMULog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bridge.JsBridge;

import org.json.JSONObject;

import app.network.CommonHeaders;

public class BridgeWebViewLogic implements JsBridge, GestureDetector.OnGestureListener {

    private final static String TAG = "BridgeWebViewLogic";
    private final WebViewRep view;
    /**
     * Pending Java callbacks keyed by callback id; each entry is removed once its response
     * arrives.
     */
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    private BridgeHandler defaultHandler = new DefaultHandler();

    private OnImageLongClickListener onImageLongClickListener;
    private GestureDetectorCompat gestureDetector;

    /**
     * Becomes null when setStartupMessage(null) is called; after that, sent messages are no longer
     * recorded here.
     */
    private List<Message> startupMessage = new ArrayList<>();
    private long uniqueId = 0;

    public BridgeWebViewLogic(WebViewRep view) {
        this.view = view;
    }

    /***
     * 保存message到消息队列
     *  @param handlerName
     *  @param data
     * @param callBack
     */
    private void executeSend(String handlerName, Object data, CallBackFunction callBack) {
        // Builds the message. A callback gets an id such as JAVA_CB_3_1520, made from the
        // pre-incremented counter plus the thread's CPU time in ms, so the first id uses 1.
        Message m = new Message();
        m.setData(data);
        if (callBack != null) {
            String callbackStr = String.format("JAVA_CB_%s", (++uniqueId) + "_" + SystemClock.currentThreadTimeMillis());
            responseCallbacks.put(callbackStr, callBack);
            m.setCallbackId(callbackStr);
        }
        if (!TextUtils.isEmpty(handlerName)) {
            m.setHandlerName(handlerName);
        }
        queueMessage(m);
    }

    private ViewParent findViewParentIfNeeds(View view) {
        // Walks up to the nearest ViewPager or HorizontalScrollView. Without one it returns the
        // first parent that is not a View, and null for a detached view.
        ViewParent parent = view.getParent();
        if (parent == null) {
            return null;
        }

        if ((parent instanceof ViewPager) ||
                (parent instanceof HorizontalScrollView)) {
            // Stop at a horizontally scrolling parent
            return parent;
        }

        if (parent instanceof View) {
            return findViewParentIfNeeds((View) parent);
        }

        return parent;
    }

    private void queueMessage(Message message) {
        // Every message is dispatched at once; while startupMessage is non-null, it is also
        // recorded there for replay.
        if (startupMessage != null) {
            startupMessage.add(message);
        }

        dispatchMessage(message);
    }

    private void synCookies(String url) {
        try {
            // Clears session cookies, then sets _SYSTEM=EN for the URL. Each change is flushed,
            // and any failure is only printed.
            CookieManagerRep cookieManager = view.getCookieManager();
            cookieManager.removeSessionCookies();
            cookieManager.flush();
            cookieManager.setAcceptCookie(true);
            String cookie = "_SYSTEM=EN";
            cookieManager.setCookie(url, cookie);
            cookieManager.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存回调方法
     */
    public void addResponseCallback(String callbackStr, CallBackFunction callBackFunction) {
        // A second callback under the same id replaces the first.
        responseCallbacks.put(callbackStr, callBackFunction);
    }

    /**
     * 把消息主动发送到web
     *
     * @param m
     */
    public void dispatchMessage(@NonNull Message m) {
        String messageJson = m.toJson();
        //escape special characters for json string
        UMULog.d(TAG, "dispatchMessage messageJson : " + messageJson);

        // Escapes the JSON so it survives inside a single-quoted JS string. For example, {"k":"v"}
        // becomes {\"k\":\"v\"}. A backslash not followed by u, t, r or n is doubled, so \"
        // becomes \\\" and the quote after it is left as is.
        messageJson = messageJson.replaceAll("(\\\\)([^utrn])", "\\\\\\\\$1$2");
        messageJson = messageJson.replaceAll("(?<=[^\\\\])(\")", "\\\\\"");
        // Keep single quotes from ending the JavaScript string literal
        messageJson = messageJson.replace("'", "\\'");
        String javascriptCommand = String.format("javascript:WebViewJavascriptBridge._handleMessageFromNative('%s');", messageJson);

        UMULog.d(TAG, "dispatchMessage javascriptCommand : " + javascriptCommand);

        // Off the main thread nothing is loaded, so the message is not delivered.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            view.loadUrl(javascriptCommand);
        }
    }

    public boolean enableLanguageTest() {
        android.content.SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(view.getContext());
        return preferences.getBoolean("pref_enable_language_test", false);
    }

    /**
     * 通知h5获取消息队列
     */
    public void flushMessageQueue() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // The page's queue comes back as a JSON array through the return callback, and each
            // message is then handled in order.
            view.loadUrl("javascript:WebViewJavascriptBridge._fetchQueue();", new CallBackFunction() {
                @Override
                public void onCallBack(String data) {

                    List<Message> list = null;
                    try {
                        list = Message.toArrayList(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    // A parse failure or an empty list ends the flush without effect.
                    if (list == null || list.size() == 0) {
                        return;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        Message m = list.get(i);
                        // A responseId marks an answer to an earlier native call: the stored
                        // callback runs once and is removed, and unknown ids are ignored.
                        String responseId = m.getResponseId();
                        // 如果是 response 消息
                        if (!TextUtils.isEmpty(responseId)) {
                            CallBackFunction function = responseCallbacks.get(responseId);
                            if (function != null) {
                                String responseData = m.getResponseData();
                                function.onCallBack(responseData);
                                responseCallbacks.remove(responseId);
                            }
                        } else {
                            // 如果 web 请求本地响应
                            CallBackFunction responseFunction;
                            final String callbackId = m.getCallbackId();
                            // A request with a callbackId gets a responder that sends the
                            // handler's result back as a response message; without one, the
                            // handler's result is discarded.
                            if (!TextUtils.isEmpty(callbackId)) {
                                responseFunction = responseData -> {
                                    Message responseMsg = new Message();
                                    responseMsg.setResponseId(callbackId);
                                    responseMsg.setResponseData(responseData);
                                    dispatchMessage(responseMsg);
                                };
                            } else {
                                responseFunction = responseData -> {

                                };
                            }

                            BridgeHandler handler;
                            // 处理消息
                            if (!TextUtils.isEmpty(m.getHandlerName())) {
                                handler = messageHandlers.get(m.getHandlerName());
                            } else {
                                handler = defaultHandler;
                            }
                            // An unregistered handler name drops the message; data that is not a
                            // JSONObject reaches the handler as null.
                            if (handler != null) {
                                Object messageObj = m.getData();
                                if (messageObj instanceof JSONObject) {
                                    handler.handler((JSONObject) messageObj, responseFunction);
                                } else {
                                    handler.handler(null, responseFunction);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    public List<Message> getStartupMessage() {
        return startupMessage;
    }

    /**
     * 收到来自web的返回值
     *
     * @param url
     */
    public void handlerReturnData(String url) {
        String functionName = BridgeUtil.getFunctionFromReturnUrl(url);
        CallBackFunction f = responseCallbacks.get(functionName);
        String data = BridgeUtil.getDataFromReturnUrl(url);
        if (f != null) {
            f.onCallBack(data);
            responseCallbacks.remove(functionName);
        }
    }

    @NonNull
    public Map<String, String> initHeaderMap(Map<String, String> header) {
        // Changes and returns the caller's map, or a new map for null; common headers overwrite
        // any caller entries with the same names.
        if (header == null) {
            header = new HashMap<>();
        }
        header.putAll(CommonHeaders.getHeaderMapCopy());

        return header;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // Reports the hit-test extra string for image and image-anchor hits; other hit types and
        // any exception are ignored.
        try {
            WebViewRep.HitTestResult result = view.getHitTestResultRep();
            if (result != null) {
                int type = result.getType();
                if (type == WebViewRep.HitTestResult.IMAGE_TYPE || type == WebViewRep.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    if (onImageLongClickListener != null) {
                        onImageLongClickListener.onImageLongClick(result.getExtra());
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * 通过js代码注册处理函数
     *
     * @param handlerName
     * @param handler
     */
    @Override
    public void registerHandler(String handlerName, BridgeHandler handler) {
        // A null handler is ignored; registering a name again replaces the earlier handler.
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    /**
     * 调用js中的注册的函数，并且带回调
     *
     * @param handlerName
     * @param data
     * @param callBack
     */
    @Override
    public void callHandler(String handlerName, Object data, CallBackFunction callBack) {
        executeSend(handlerName, data, callBack);
    }

    public void preLoadUrl(String httpUrl, Map<String, String> headerMap) {
        // Cookies are synced only in debug builds with the pref_enable_language_test preference
        // set.
        if (AppInfo.isDebug() && enableLanguageTest()) {
            synCookies(httpUrl);
        }
    }

    public void preOnOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        UMULog.v("onOverScrolled scrollX=" + scrollX + ";scrollY=" + scrollY + ";clampedX="
                + clampedX + ";clampedY=" + clampedY);

        // When the web content reaches its horizontal edge, the scrolling parent may intercept
        // again, so a pager can take over the swipe.
        if (clampedX) {
            ViewParent parent = findViewParentIfNeeds(view.getRealView());
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
        }
    }

    public void preOnTouchEvent(MotionEvent event) {
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }

        // On each touch-down the horizontal parent is told not to intercept, so the web content
        // scrolls first.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ViewParent parent = findViewParentIfNeeds(view.getRealView());
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    public void setOnImageLongClickListener(OnImageLongClickListener l) {
        onImageLongClickListener = l;
        // The detector is created only with the first non-null listener and is kept afterwards;
        // until then, touches skip gesture detection.
        if (l != null && gestureDetector == null) {
            gestureDetector = new GestureDetectorCompat(view.getContext(), this);
        }
    }

    public void setStartupMessage(List<Message> startupMessage) {
        this.startupMessage = startupMessage;
    }

}
