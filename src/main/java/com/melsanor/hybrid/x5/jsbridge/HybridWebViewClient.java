/*
 * Extends the default bridge client to report page start, page finish and URL changes to a
 * WebUrlListener after the base handling. It lets the listener claim URL loads first and decide
 * the outcome when the render process is lost.
 */
package com.melsanor.hybrid.x5.jsbridge;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.melsanor.hybrid.common.WebUrlListener;

public class HybridWebViewClient extends BridgeWebViewClient {
    private final WebUrlListener listener;

    public HybridWebViewClient(@NonNull BridgeWebView webView, @NonNull WebUrlListener listener) {
        super(webView);
        this.listener = listener;
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);
        listener.onPageFinished(s);
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);
        listener.onPageStarted(s, bitmap);
    }

    @Override
    public boolean onRenderProcessGone(WebView webView, WebViewClient.RenderProcessGoneDetail renderProcessGoneDetail) {
        // Once the render process is gone the view is unusable. It is detached from its parent and
        // destroyed before the listener decides the return value, so the listener receives an
        // already destroyed view.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
        return listener.onRenderProcessGone(webView, renderProcessGoneDetail.didCrash());
    }

    @Override
    public void onUrlChange(String url) {
        super.onUrlChange(url);
        listener.onUrlChange(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
        //监听器优先处理
        if (listener.shouldOverrideUrlLoading(s)) {
            return true;
        }

        return super.shouldOverrideUrlLoading(webView, s);
    }
}
