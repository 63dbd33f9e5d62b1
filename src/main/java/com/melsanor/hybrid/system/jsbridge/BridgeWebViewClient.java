/*
 * A concrete bridge client that keeps its parent's certificate-error handling and ignores URL
 * change notices.
 */
package com.melsanor.hybrid.system.jsbridge;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

public class BridgeWebViewClient extends BaseBridgeWebViewClient {

    public BridgeWebViewClient(BridgeWebView bridgeWebView) {
        super(bridgeWebView);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        // 证书错误不放行，由父类取消请求并记录
        super.onReceivedSslError(webView, handler, error);
    }

    /**
     * Left empty; HybridWebViewClient calls it before forwarding the URL to its listener.
     */
    @Override
    public void onUrlChange(String url) {

    }
}
