/*
 * The default client BridgeWebView installs. It leaves SSL errors to the base handling and ignores
 * URL changes.
 */
package com.melsanor.hybrid.x5.jsbridge;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;

public class BridgeWebViewClient extends BaseBridgeWebViewClient {

    public BridgeWebViewClient(BridgeWebView webView) {
        super(webView);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
    }

    @Override
    public void onUrlChange(String url) {

    }
}
