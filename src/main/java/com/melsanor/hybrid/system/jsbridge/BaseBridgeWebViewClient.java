/*
 * Passes WebView page and error callbacks to a BridgeWebViewClientLogic, and gives itself to that
 * logic as its WebViewClientRep, which exposes onUrlChange and super_shouldOverrideUrlLoading.
 * Lifecycle callbacks run the platform method first and then notify the logic. A client
 * certificate request is answered from the Android KeyChain once the user picks an alias. On any
 * failure, hosts containing one fixed substring get the request cancelled and the page left, while
 * other hosts get the default handling. HTTP auth is answered with credentials that a dialog
 * helper collects.
 */
package com.melsanor.hybrid.system.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.security.KeyChain;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.CallSuper;

import com.library.util.OS;
import com.melsanor.hybrid.common.HttpAuthRequestDialogHelper;
import com.melsanor.hybrid.common.logic.BridgeWebViewClientLogic;
import com.melsanor.hybrid.common.logic.WebViewClientRep;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Arrays;

public abstract class BaseBridgeWebViewClient extends WebViewClient implements WebViewClientRep {

    private final BridgeWebViewClientLogic logic;

    public BaseBridgeWebViewClient(BridgeWebView bridgeWebView) {
        logic = new BridgeWebViewClientLogic(bridgeWebView, this, "SystemWebView");
    }

    /**
     * Backs out of the page that needed the certificate: it goes one step back in history if it
     * can, and otherwise finishes the hosting Activity. With a non-Activity context it does
     * nothing.
     */
    private void leavePageOnCertFailure(WebView webView) {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            Context context = webView.getContext();
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }

    /**
     * Only hosts whose name contains the fixed substring get the cancel-and-leave treatment. All
     * others, including a null host, go to the platform default.
     */
    private void onRequestCertFailure(WebView webView, ClientCertRequest request) {
        // 特定主机证书失败时返回上一页或关闭页面，其余交给系统默认处理
        if (request.getHost() != null && request.getHost().contains("examplecorp")) {
            // The request is answered before navigating away. This method can be reached from the
            // KeyChain alias callback, which may run off the main thread, so the page change is
            // posted to the UI thread when needed.
            request.cancel();
            if (OS.isInUiThread()) {
                leavePageOnCertFailure(webView);
            } else {
                OS.runOnUiThread(() -> leavePageOnCertFailure(webView));
            }
        } else {
            super.onReceivedClientCertRequest(webView, request);
        }
    }

    @Override
    public void onPageCommitVisible(WebView webView, String url) {
        super.onPageCommitVisible(webView, url);
        logic.postOnPageCommitVisible(webView, url);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        logic.postOnPageFinished(webView, url);
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        logic.postOnPageStarted(webView, url, bitmap);
    }

    @Override
    public void onReceivedClientCertRequest(final WebView webView, ClientCertRequest request) {
        // Logs the host, port, accepted key types and issuer principals first, so every request is
        // recorded even when it is passed on.
        logic.saveMethodCallLog("onReceivedClientCertRequest", "request, " + request.getHost() + ":" + request.getPort() + ", " + Arrays.toString(request.getKeyTypes()) + ", " + Arrays.toString(request.getPrincipals()), true);
        // 获取Context
        final Context context = webView.getContext();
        // The KeyChain chooser needs an Activity, so without one the request goes straight to the
        // platform default. The trailing null passed to the chooser preselects no alias.
        if (!(context instanceof Activity)) {
            super.onReceivedClientCertRequest(webView, request);
            return;
        }
        // 选择证书
        KeyChain.choosePrivateKeyAlias((Activity) context, alias -> {
            // 回调参数alias为用户选择的证书
            if (alias != null) {
                // KeyChain.getPrivateKey and getCertificateChain block and must not run on the
                // main thread, so they run here inside the alias callback. If either throws, the
                // catch sends the request down the same failure path.
                try {
                    // 取得私钥
                    PrivateKey privateKey = KeyChain.getPrivateKey(context, alias);
                    // 取得证书链
                    X509Certificate[] certChain = KeyChain.getCertificateChain(context, alias);
                    // Records only whether a key exists, not the key itself; the certificate chain
                    // is printed in full.
                    logic.saveMethodCallLog("onReceivedClientCertRequest", "alias: " + alias + ", privateKey: " + (privateKey != null ? "present" : "null") + ", certChain: " + Arrays.toString(certChain), false);
                    // 判断私钥及证书链是否为空来判断是否选择了证书
                    if (privateKey != null && certChain != null) {
                        // Both the key and the chain must be present. A null alias, a null key or
                        // chain, or any exception all end in onRequestCertFailure.
                        request.proceed(privateKey, certChain);
                        logic.saveMethodCallLog("onReceivedClientCertRequest", "success", true);
                    } else {
                        onRequestCertFailure(webView, request);
                        logic.saveMethodCallLog("onReceivedClientCertRequest", "privateKey or certChain is null", true);
                    }
                } catch (Exception exception) {
                    onRequestCertFailure(webView, request);
                    logic.saveMethodCallLog("onReceivedClientCertRequest", exception.toString(), true);
                }
            } else {
                onRequestCertFailure(webView, request);
                logic.saveMethodCallLog("onReceivedClientCertRequest", "alias is null", true);
            }
        }, request.getKeyTypes(), request.getPrincipals(), request.getHost(), request.getPort(), null);
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        logic.onReceivedError(errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        // The platform method is not called, because its default cancels the request. Instead the
        // handler is answered when the dialog helper returns a pair, with first used as the
        // username and second as the password.
        logic.saveMethodCallLog("onReceivedHttpAuthRequest", "handler.useHttpAuthUsernamePassword() = " + handler.useHttpAuthUsernamePassword() + ", host: " + host + ", realm: " + realm, true);
        HttpAuthRequestDialogHelper helper = new HttpAuthRequestDialogHelper();
        helper.show(view.getContext(), host, pair -> handler.proceed(pair.first, pair.second));
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(webView, request, errorResponse);
        // Reduces the response to its status code, reason phrase and request URL before passing it
        // to the logic.
        logic.onReceivedHttpError(errorResponse.getStatusCode(), errorResponse.getReasonPhrase(), request.getUrl().toString());
    }

    @CallSuper
    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(webView, handler, error);
        logic.onReceivedSslError(error.getPrimaryError(), error.getUrl());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // The logic decides. super_shouldOverrideUrlLoading below gives code that holds this
        // client as a WebViewClientRep access to the platform default.
        return logic.shouldOverrideUrlLoading(webView, url);
    }

    @Override
    public boolean super_shouldOverrideUrlLoading(View view, String url) {
        return super.shouldOverrideUrlLoading((WebView) view, url);
    }

    /**
     * Redeclared abstract so that every concrete client must supply it.
     */
    @Override
    public abstract void onUrlChange(String url);

}
