/*
 * Extends the bridge client so it reports page start, page finish, URL changes and renderer loss
 * to a WebUrlListener. Each callback runs the inherited handling first and then notifies the
 * listener. URL interception is the exception: the listener is asked first, and the bridge logic
 * only sees URLs the listener declines.
 */
package com.melsanor.hybrid.system.jsbridge;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.melsanor.hybrid.common.WebUrlListener;

public class HybridWebViewClient extends BridgeWebViewClient {

    private final WebUrlListener listener;

    public HybridWebViewClient(@NonNull BridgeWebView bridgeWebView, @NonNull WebUrlListener listener) {
        super(bridgeWebView);
        this.listener = listener;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        listener.onPageFinished(url);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);

        listener.onPageStarted(url, bitmap);
    }

    @Override
    public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail detail) {
        // 渲染进程已失效，移除并销毁该WebView
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup)webView.getParent()).removeView(webView);
        }
        // The dead view is detached from its parent before destroy is called, and it must not be
        // used again after this.
        webView.destroy();

        // didCrash tells a renderer crash apart from the system killing the renderer. If this
        // returns false the system ends the app, so the listener's answer decides that.
        return listener.onRenderProcessGone(webView, detail.didCrash());
    }

    @Override
    public void onUrlChange(String url) {
        super.onUrlChange(url);

        listener.onUrlChange(url);
    }

    /**
     * @param view The WebView that is initiating the callback.
     * @param url  The url to be loaded.
     *
     * @return true - A WebView reports that no navigation should be performed to follow a link.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // When the listener returns true, navigation stops and the bridge logic never sees the
        // URL.
        if (listener.shouldOverrideUrlLoading(url)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
