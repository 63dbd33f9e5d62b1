/*
 * A bridge web view that reports page completion through an optional LoadCallback and applies one
 * fixed set of settings. generateBridgeWebViewClient wraps the base bridge client: the bridge's
 * own page-finished handling runs first, then the callback is told. The owner must call
 * initSettings, as IBridgeLayout does in initListener.
 */
package com.melsanor.activity.web.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.melsanor.hybrid.common.DefaultHandler;
import com.melsanor.hybrid.system.jsbridge.BridgeWebView;
import com.melsanor.hybrid.system.jsbridge.BridgeWebViewClient;

import app.hybrid2.WebViewHelper;

/**
 * @description: 储专用于h5 js交互的BridgeWebView
 */
public class IBridgeView extends BridgeWebView {

    public interface LoadCallback {
        void onPageFinished2();
    }

    /**
     * Optional; when it is null, page-finished events go to the base client only.
     */
    public LoadCallback loadCallback;

    public void setLoadCallback(LoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    public IBridgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public BridgeWebViewClient generateBridgeWebViewClient() {
        return new BridgeWebViewClient(this) {
            @Override
            public void onPageFinished(WebView view, String url) {
                // super runs first, so the bridge's own handling is done before the listener
                // reveals the view.
                super.onPageFinished(view, url);
                if (null != loadCallback) {
                    loadCallback.onPageFinished2();
                }
            }
        };
    }

    public IBridgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public IBridgeView(Context context) {
        super(context);
    }

    /**
     * None of these settings apply until the owner calls this method after construction.
     */
    public void initSettings() {
        WebViewHelper.applyUserAgent(this);

        setDefaultHandler(new DefaultHandler());
        WebSettings settings = getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); //不读取缓存
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        setWebChromeClient(new WebChromeClient());
    }

}
