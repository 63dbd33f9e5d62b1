/*
 * Adapts the X5 WebViewClient callbacks to a shared BridgeWebViewClientLogic. Page-lifecycle and
 * error callbacks first run the X5 default through super and then pass their details to the logic
 * object. URL-loading decisions go to the logic, which can reach the X5 default again through
 * super_shouldOverrideUrlLoading. Client-certificate requests are answered through the Android
 * KeyChain chooser. If no key can be obtained, requests for certain hosts are cancelled and the
 * page goes back or closes; requests for other hosts get the default handling. HTTP auth requests
 * show a credentials dialog, and subclasses must supply onUrlChange.
 */
package com.melsanor.hybrid.x5.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.security.KeyChain;
import android.view.View;

import com.library.util.OS;
import com.tencent.smtt.export.external.interfaces.ClientCertRequest;
import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.melsanor.hybrid.common.HttpAuthRequestDialogHelper;
import com.melsanor.hybrid.common.logic.BridgeWebViewClientLogic;
import com.melsanor.hybrid.common.logic.WebViewClientRep;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Arrays;

public abstract class BaseBridgeWebViewClient extends WebViewClient implements WebViewClientRep {

    /**
     * Shared logic for the bridge. It receives this client as its WebViewClientRep, so it can call
     * back into the methods implemented here.
     */
    private final BridgeWebViewClientLogic logic;

    public BaseBridgeWebViewClient(BridgeWebView bridgeWebView) {
        // The logic gets both the view and this client. The string is passed through as given.
        logic = new BridgeWebViewClientLogic(bridgeWebView, this, "X5WebView");
    }


    /**
     * Must run on the UI thread because it navigates and may finish an Activity. If the view has
     * history it steps back one page. Otherwise it finishes the hosting Activity, and it does
     * nothing when the context is not an Activity.
     */
    private void onMeijiyasudaRequestCertFailure(WebView view) {
        if (view.canGoBack()) {
            view.goBack();
        } else {
            Context context = view.getContext();
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    }

    /**
     * Common failure path for every way the certificate lookup can fail. Only hosts containing the
     * fixed substring are cancelled and then sent back or closed. A null or non-matching host is
     * handed to the X5 default.
     */
    private void onRequestCertFailure(WebView view, ClientCertRequest request) {
        String host = request.getHost();
        if(host != null && host.contains("examplecorp")){
            //仅针对指定主机：回退上一页，无法回退时关闭页面
            request.cancel();
            // The KeyChain callback may arrive off the main thread. Navigation is therefore posted
            // to the UI thread unless the code is already on it.
            if (OS.isInUiThread()) {
                onMeijiyasudaRequestCertFailure(view);
            } else {
                OS.runOnUiThread(() -> onMeijiyasudaRequestCertFailure(view));
            }
        } else {
            super.onReceivedClientCertRequest(view, request);
        }
    }

    @Override
    public void onPageCommitVisible(WebView webView, String url) {
        super.onPageCommitVisible(webView, url);
        logic.postOnPageCommitVisible(webView, url);
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        super.onPageFinished(webView, s);
        logic.postOnPageFinished(webView, s);
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);
        logic.postOnPageStarted(webView, s, bitmap);
    }

    /**
     * 加载使用客户端证书的网页时，需要重写此方法。
     */
    @Override
    public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
        // Logs the host, port, accepted key types and issuers before the chooser opens, so a later
        // failure entry can be matched to this request.
        logic.saveMethodCallLog("onReceivedClientCertRequest", "request, " + request.getHost() + ":" + request.getPort() + ", " + Arrays.toString(request.getKeyTypes()) + ", " + Arrays.toString(request.getPrincipals()), true);
        Context context = view.getContext();
        // Without an Activity the system chooser cannot be shown. The request is then cancelled.
        if (!(context instanceof Activity)) {
            request.cancel();
            return;
        }

        // Opens the system chooser, filtered by the key types and issuer principals the server
        // asked for, with the host and port shown. The final null means no alias is preselected.
        KeyChain.choosePrivateKeyAlias(
                (Activity) context,
                alias -> {
                    // A null alias means no certificate was chosen, for example because the
                    // chooser was dismissed. That case takes the failure path below.
                    if (alias != null) {
                        try {
                            // Both KeyChain lookups can throw, for example when access to the
                            // alias is not granted. The catch block treats that the same as a
                            // missing key.
                            PrivateKey privateKey = KeyChain.getPrivateKey(context, alias);
                            X509Certificate[] certChain = KeyChain.getCertificateChain(context, alias);
                            // Only the key algorithm is logged, never the key itself.
                            logic.saveMethodCallLog("onReceivedClientCertRequest", "alias: " + alias + ", privateKey: " + (privateKey != null ? privateKey.getAlgorithm() : null) + ", certChain: " + Arrays.toString(certChain), false);
                            // The handshake can only proceed when both the key and its certificate
                            // chain are present. If either is null, the request goes to the same
                            // failure path.
                            if (privateKey != null && certChain != null) {
                                request.proceed(privateKey, certChain);
                                logic.saveMethodCallLog("onReceivedClientCertRequest", "success", true);
                            } else {
                                //取证书失败，模拟生命周期倒退
                                onRequestCertFailure(view, request);
                                logic.saveMethodCallLog("onReceivedClientCertRequest", "privateKey or certChain is null", true);
                            }
                        } catch (Exception e) {
                            //取证书失败，模拟生命周期倒退
                            onRequestCertFailure(view, request);
                            logic.saveMethodCallLog("onReceivedClientCertRequest", e.toString(), true);
                        }
                    } else {
                        //取证书失败，模拟生命周期倒退
                        onRequestCertFailure(view, request);
                        logic.saveMethodCallLog("onReceivedClientCertRequest", "alias is null", true);
                    }
                },
                request.getKeyTypes(),
                request.getPrincipals(),
                request.getHost(),
                request.getPort(),
                null
        );
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        // Reports the legacy error signature to the logic using only the code, description and
        // URL.
        logic.onReceivedError(errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String host, String realm) {
        // The log records whether stored credentials could be used. The dialog is shown in every
        // case anyway.
        logic.saveMethodCallLog("onReceivedHttpAuthRequest", "handler.useHttpAuthUsernamePassword() = "+ httpAuthHandler.useHttpAuthUsernamePassword() + ", host: " + host + ", realm: " + realm, true);
        HttpAuthRequestDialogHelper httpAuthRequestDialogHelper = new HttpAuthRequestDialogHelper();

        // The dialog callback delivers a pair of username and password, which answers the pending
        // auth challenge.
        httpAuthRequestDialogHelper.show(webView.getContext(), host, pair -> {
            httpAuthHandler.proceed(pair.first, pair.second);
        });
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        // Only the HTTP status, reason phrase and request URL reach the logic.
        logic.onReceivedHttpError(webResourceResponse.getStatusCode(), webResourceResponse.getReasonPhrase(), webResourceRequest.getUrl().toString());
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // The decision to proceed or cancel is left to super. The logic only receives the primary
        // error code and the URL.
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
        logic.onReceivedSslError(sslError.getPrimaryError(), sslError.getUrl());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
        // The logic decides whether the URL load is intercepted, for example for bridge messages,
        // and returns that result unchanged.
        return logic.shouldOverrideUrlLoading(webView, s);
    }

    @Override
    public boolean super_shouldOverrideUrlLoading(View webView, String s) {
        return super.shouldOverrideUrlLoading((WebView) webView, s);
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        // The newer error signature feeds the same logic method as the legacy overload, so both
        // report paths arrive in one place.
        logic.onReceivedError(webResourceError.getErrorCode(), webResourceError.getDescription(), webResourceRequest.getUrl().toString());
    }

    /**
     * Every subclass has to decide what a URL change means, even if it ignores it.
     */
    @Override
    public abstract void onUrlChange(String s);
}
