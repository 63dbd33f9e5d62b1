/*
 * Holds web view client behaviour and reaches the view and client only through WebViewRep and
 * WebViewClientRep. Page callbacks inject the bridge JavaScript once per page and replay buffered
 * startup messages after load. They also track the last http URL, so URL-change events fire only
 * on real navigations. shouldOverrideUrlLoading sends bridge-scheme URLs to the message queue and
 * other links to external handlers, and otherwise falls back to the client's default. Every
 * callback is also added to a log buffer that is reported in batches.
 */
package com.melsanor.hybrid.common.logic;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.library.util.StringUtil;
import com.library.util.UrlUtils;
import com.sankuai.waimai.router.Router;
import com.melsanor.hybrid.common.BridgeUtil;
import com.melsanor.hybrid.common.ExternalLinksOpenUtil;
import com.melsanor.hybrid.common.Message;
import com.melsanor.support.log.UMULog;
import com.melsanor.util.TimeUtil;

import app.callbacks.PermissionHandler;
import app.report.ReportLogger;
import app.web.UrlOpener;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import util.ListUtil;

public class BridgeWebViewClientLogic {

    private static final String TAG = "BridgeWebViewClientLogic";
    private static final String BIZ_NAME = "HybridWebViewPerformance";
    private final WebViewRep webView;
    private final WebViewClientRep client;
    private final String logCategory;

    /**
     * URL the bridge script was last injected for; it lets onPageFinished skip a second injection
     * after onPageCommitVisible.
     */
    private String loadLocalJsUrl;
    private String lastPageUrl;
    private boolean showErrorMessage;
    /**
     * Log lines waiting to be reported; replaced by a fresh list after each report.
     */
    private List<String> messageStore = new ArrayList<>();


    public BridgeWebViewClientLogic(WebViewRep webView, WebViewClientRep client, String logCategory) {
        this.webView = webView;
        this.client = client;
        this.logCategory = logCategory;
    }

    /**
     * Fires onUrlChange only when an http URL was already recorded and the new URL is http and
     * differs from it, so the first page load only records its URL.
     */
    private void checkUrlChange(String url) {
        boolean hasLastUrl = ListUtil.isNotEmpty(lastPageUrl);

        boolean isUrlChange = updateLastUrl(url);
        if (isUrlChange && hasLastUrl) {
            client.onUrlChange(url);
            saveMethodCallLog("onUrlChange", "url : " + url, false);
        }
    }

    private void loadLocalJs(View view, String url) {
        UMULog.d(TAG, "loadLocalJs : " + url);
        loadLocalJsUrl = url;
        // Injects the bridge script, and also the error script when the page was started with
        // debugger=1.
        String js = BridgeUtil.getLocalJsStr(view.getContext(), "WebViewJavascriptBridge.js");
        webView.loadUrl(js);
        if (showErrorMessage) {
            String errorJs = BridgeUtil.getLocalJsStr(view.getContext(), "WebViewJavascriptError.js");
            webView.loadUrl(errorJs);
        }
    }

    private boolean updateLastUrl(String url) {
        if (!StringUtil.isHttpUrl(url) || url.equals(lastPageUrl)) {
            return false;
        }
        lastPageUrl = url;
        return true;
    }

    public void onReceivedError(int errorCode, CharSequence description, String failingUrl) {
        String msg = "onReceivedError errorCode:" + errorCode + ", errorMsg:" + description + ", failingUrl:" + failingUrl;
        UMULog.d(TAG, msg);
        saveMethodCallLog("onReceivedError", msg, true);
    }

    public void onReceivedHttpError(int statusCode, CharSequence reasonPhrase, String failingUrl) {
        String msg = "onReceivedHttpError errorCode:" + statusCode + ", errorMsg:" + reasonPhrase + ", failingUrl:" + failingUrl;
        UMULog.d(TAG, msg);
        saveMethodCallLog("onReceivedHttpError", msg, true);
    }

    public void onReceivedSslError(int errorCode, String failingUrl) {
        String msg = "onReceivedSslError errorCode:" + errorCode + ", failingUrl:" + failingUrl;
        UMULog.d(TAG, msg);
        saveMethodCallLog("onReceivedSslError", msg, true);
    }

    public void postOnPageCommitVisible(View view, String url) {
        UMULog.d(TAG, "onPageCommitVisible : " + url);
        saveMethodCallLog("onPageCommitVisible", "url : " + url, false);

        loadLocalJs(view, url);
    }

    public void postOnPageFinished(View view, String url) {
        UMULog.d(TAG, "onPageFinished:" + url);
        saveMethodCallLog("onPageFinished", "url : " + url, true);

        updateLastUrl(url);

        if (!url.equals(loadLocalJsUrl)) {
            loadLocalJs(view, url);
        }

        // Replays the messages queued before load, then sets the list to null so later messages
        // are no longer recorded.
        if (webView.getStartupMessage() != null) {
            for (Message m : webView.getStartupMessage()) {
                webView.dispatchMessage(m);
            }
            webView.setStartupMessage(null);
        }
    }

    public void postOnPageStarted(View view, String url, Bitmap favicon) {
        UMULog.d(TAG, "onPageStarted : " + url);
        saveMethodCallLog("onPageStarted", "url : " + url, false);
        try {
            // Any exception here leaves showErrorMessage at its previous value.
            PermissionHandler permissionHandler = Router.getService(PermissionHandler.class);
            if (permissionHandler.isSupported(url)) {
                Uri uri = Uri.parse(url);
                String debugger = uri.getQueryParameter("debugger");
                showErrorMessage = "1".equals(debugger);
            } else {
                showErrorMessage = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Buffers one timestamped line. With report true, it sends the whole buffer, including earlier
     * unreported lines, and starts a new one. Errors and page finish report; the other events only
     * buffer.
     */
    public void saveMethodCallLog(@NonNull String methodName, String message, boolean report) {
        String s = "time -> " + TimeUtil.getCurrentTime() + "," +
                "[" + methodName + "] " +
                "msg -> " + message;
        messageStore.add(s);
        if (report) {
            ReportLogger.reportLogList(logCategory, BIZ_NAME, messageStore, "info");
            messageStore = new ArrayList<>();
        }
    }

    public boolean shouldOverrideUrlLoading(View view, String url) {
        if (TextUtils.isEmpty(url)) {
            return client.super_shouldOverrideUrlLoading(view, url);
        }

        // If decoding fails the raw URL is kept. The bridge-scheme checks below use the decoded
        // form, while the opener and external-link checks use the raw URL.
        String decodedUrl = url;
        try {
            decodedUrl = URLDecoder.decode(url, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        UrlOpener urlOpener = Router.getService(UrlOpener.class);
        if (urlOpener != null && urlOpener.canHandle(url)) {
            urlOpener.openUrl(view.getContext(), UrlUtils.extractBaseUrl(url), UrlUtils.extractQueryParams(url));
            return true;
        }

        UMULog.d(TAG, "shouldOverrideUrlLoading:" + url);
        if (decodedUrl.startsWith("yy://return/")) { // 如果是返回数据
            webView.handlerReturnData(decodedUrl);

            return true;
        } else if (decodedUrl.startsWith("yy://")) {
            webView.flushMessageQueue();
            return true;
        }

        // Until an http URL has been recorded, the target URL itself is passed as the previous
        // URL.
        String lastUrl = lastPageUrl;
        if (lastPageUrl == null) {
            lastUrl = url;
        }
        // If the helper calls back with a new URL, that URL is checked for a URL change and loaded
        // in this view.
        if (ExternalLinksOpenUtil.handle(webView.getContext(), url, lastUrl, newUrl -> {
            checkUrlChange(newUrl);
            webView.loadUrl(newUrl);
        })) {
            return true;
        }

        checkUrlChange(url);
        return client.super_shouldOverrideUrlLoading(view, url);
    }


}
