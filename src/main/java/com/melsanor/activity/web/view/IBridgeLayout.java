/*
 * A frame layout that hosts a bridge web view, shows a progress view until the page finishes, and
 * relays bridge traffic. initView creates the web view hidden, and initData registers this layout
 * as its load callback. initListener applies the settings and registers the bridge. Messages from
 * the page then reach handler(), which forwards them to the external callback, and failures set
 * the session's user level. onPageFinished2 hides the progress view and reveals the web view. An
 * optional gesture detector sees intercepted touches without changing how they are dispatched.
 */
package com.melsanor.activity.web.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sankuai.waimai.router.Router;
import com.melsanor.R;
import com.melsanor.hybrid.common.BridgeAgent;
import com.melsanor.hybrid.common.CallBackFunction;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.ui.IFrameLayout;

import app.callbacks.UserSession;

import org.json.JSONObject;

public class IBridgeLayout extends IFrameLayout implements IBridgeView.LoadCallback, BridgeAgent.BridgeCallback {
    public View progressView;
    public IBridgeView webView;
    /**
     * When this is null, messages arriving from the page in handler() are dropped.
     */
    public BridgeAgent.BridgeCallback callback;
    public GestureDetector gestureDetector;

    public IBridgeLayout(Context context) {
        super(context);
    }

    public IBridgeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IBridgeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public IBridgeView getWebView() {
        return webView;
    }

    public void setBridgeCallback(BridgeAgent.BridgeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handler(int type, JSONObject object, CallBackFunction function) {
        if (callback != null) {
            callback.handler(type, object, function);
        }
    }

    @Override
    public int getInflateLayoutId() {
        return R.layout.include_bridge_framelayout;
    }

    @Override
    public void initView() {
        FrameLayout fl_bridge = findViewById(R.id.fl_bridge);
        progressView = findViewById(R.id.progress);

        webView = createWebView();
        // The view stays hidden until onPageFinished2 runs, so only the progress view shows while
        // the page loads.
        webView.setVisibility(GONE);
        fl_bridge.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initData() {
        webView.setLoadCallback(this);
    }

    @Override
    public void initListener() {
        // Settings are applied before the bridge is registered, so JavaScript is already enabled
        // when the routes are set.
        webView.initSettings();

        BridgeAgent.registered(this.getContext(), webView);
        BridgeAgent.mToN(webView, this);
        // report the failure to the user session: 1 for code 20200, 0 otherwise
        BridgeAgent.mFailedToN(webView, (type, object, callback) -> {
            UMULog.e("mFailedToN", "IBridgeLayout : " + type);
            if (type != 20200) {
                Router.getService(UserSession.class).setUserLevel(0);
            } else {
                Router.getService(UserSession.class).setUserLevel(1);
            }
        });
    }

    public void loadUrl(String url) {
        // The progress view is shown even when there is no web view to load into.
        showProgress();
        if (null != webView) {
            webView.loadUrl(url);
        }
    }

    public void showProgress() {
        if (progressView != null) {
            progressView.setVisibility(View.VISIBLE);
        }
    }


    public void hideProgress() {
        if (null != progressView) {
            progressView.setVisibility(GONE);
        }
    }

    public void sendMessageToWeb(Object msg, CallBackFunction callBackFunction) {
        // Every message goes through the bridge under the fixed name sendMsgToWeb, together with
        // the callback.
        BridgeAgent.nToM(webView, "sendMsgToWeb", msg, callBackFunction);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The detector's result is ignored, so interception still follows the default FrameLayout
        // behaviour.
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    @Override
    public void onPageFinished2() {
        hideProgress();
        if (null != webView) {
            webView.setVisibility(VISIBLE);
        }
    }

    /**
     * Called once from initView; a subclass can override it to supply another IBridgeView.
     */
    public IBridgeView createWebView() {
        return new IBridgeView(getContext());
    }
}
