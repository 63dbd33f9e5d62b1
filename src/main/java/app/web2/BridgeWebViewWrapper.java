/*
 * Adapts an X5 BridgeWebView to WebContainer, mostly by delegation. The WebViewClient installed by
 * setWebUrlListener records each URL whose page finished loading. canGoBack, goBack and isWebReady
 * use that set, so back navigation skips history entries that never finished loading.
 * setResourceListener and setWebLoadProgressListener both replace the WebChromeClient, so only the
 * later call takes effect. setResourceListener's client routes JS alerts and confirms to dialogs,
 * maps camera and microphone requests to Android permissions, and forwards page events.
 */
package app.web2;

import android.content.Context;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.library.base.XApplication;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.melsanor.hybrid.common.BridgeHandler;
import com.melsanor.hybrid.common.CallBackFunction;
import com.melsanor.hybrid.common.DefaultHandler;
import com.melsanor.hybrid.common.DownloadListener;
import com.melsanor.hybrid.common.OnImageLongClickListener;
import com.melsanor.hybrid.common.PermissionRequestUtil;
import com.melsanor.hybrid.common.ResourceListener;
import com.melsanor.hybrid.common.WebLoadProgressListener;
import com.melsanor.hybrid.common.WebUrlListener;
import com.melsanor.hybrid.x5.jsbridge.BridgeWebView;
import com.melsanor.hybrid.x5.jsbridge.HybridWebViewClient;
import com.melsanor.i18n.R;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.hybrid.container.WebContainer;
import app.hybrid2.WebViewHelper;

public class BridgeWebViewWrapper implements WebContainer {

    /**
     * Created in the constructor and released by onDestroy.
     */
    public final BridgeWebView webView;
    public final String tag;
    /**
     * URLs reported by onPageFinished. This class only adds to the set, so it grows for the
     * wrapper's lifetime and duplicates collapse.
     */
    public Set visitedUrls;

    public BridgeWebViewWrapper(Context context, String tag) {
        this.webView = new BridgeWebView(context);
        this.tag = tag;
        visitedUrls = new HashSet();
    }

    public static Set getVisitedUrls(BridgeWebViewWrapper wrapper) {
        return wrapper.visitedUrls;
    }

    @Override
    public void callHandler(String handlerName, Object data, CallBackFunction callBack) {
        webView.callHandler(handlerName, data, callBack);
    }

    /**
     * True if any history entry before the current one finished loading. Example: history A, B, C
     * at index 2 with only A recorded checks B (not recorded), then A (recorded), so it returns
     * true.
     */
    @Override
    public boolean canGoBack() {
        WebBackForwardList list = webView.copyBackForwardList();
        for (int i = list.getCurrentIndex() - 1; 0 <= i; i--) {
            String visitedUrl = list.getItemAtIndex(i).getUrl();
            if (visitedUrls.contains(visitedUrl)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public String getUrl() {
        return webView.getUrl();
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * Steps back to the nearest earlier entry that finished loading and skips the rest: in the A,
     * B, C example it calls goBackOrForward(0 - 2) = -2. With no such entry it falls back to a
     * plain goBack.
     */
    @Override
    public void goBack() {
        WebBackForwardList list = webView.copyBackForwardList();
        int i;
        int currentIndex = list.getCurrentIndex();
        for (i = currentIndex - 1; 0 <= i; i--) {
            String visitedUrl = list.getItemAtIndex(i).getUrl();
            if (visitedUrls.contains(visitedUrl)) {
                webView.goBackOrForward(i - currentIndex);
                return;
            }
        }
        webView.goBack();
    }

    @Override
    public void stopLoading() {
        webView.stopLoading();
    }

    /**
     * Ready once at least one page has finished loading, which requires the client installed by
     * setWebUrlListener.
     */
    @Override
    public boolean isWebReady() {
        return !visitedUrls.isEmpty();
    }

    @Override
    public boolean isScrolled() {
        return webView.getWebScrollY() > 0;
    }

    @Override
    public void setDownloadListener(DownloadListener downloadListener) {
        webView.setDownloadListener(downloadListener::onDownloadStart);
    }

    /**
     * Replaces any chrome client set before, including setWebLoadProgressListener's, so call order
     * decides which listener receives progress.
     */
    @Override
    public void setResourceListener(ResourceListener resourceListener) {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public View getVideoLoadingProgressView() {
                View videoLoadingProgressView = resourceListener.getVideoLoadingProgressView();
                // The listener's view is preferred; null falls back to the default progress view.
                if (videoLoadingProgressView != null) {
                    return videoLoadingProgressView;
                }
                return super.getVideoLoadingProgressView();
            }

            @Override
            public void onHideCustomView() {
                resourceListener.onHideCustomView();
                super.onHideCustomView();
            }


            // Shows the page's message s1 in a dialog that back presses and outside taps cannot
            // dismiss. Returning true marks the alert as handled, so jsResult is settled only by
            // the OK button.
            @Override
            public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
                new MaterialDialog.Builder(webView.getContext())
                        .content(s1)
                        .positiveText(com.library.base.XApplication.getTopContext().getString(R.string.OK))
                        .onPositive((dialog, which) -> jsResult.confirm())
                        .cancelable(false)
                        .show();
                return true;
            }

            // OK confirms and Cancel cancels; because the dialog cannot be dismissed otherwise,
            // the page's confirm call resolves only through a button.
            @Override
            public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {
                new MaterialDialog.Builder(webView.getContext())
                        .content(s1)
                        .positiveText(XApplication.getTopContext().getString(R.string.OK))
                        .negativeText(XApplication.getTopContext().getString(R.string.Cancel))
                        .onPositive((dialog, which) -> jsResult.confirm())
                        .onNegative((dialog, which) -> jsResult.cancel())
                        .cancelable(false)
                        .show();
                return true;
            }

            // Maps video capture to CAMERA and audio capture to RECORD_AUDIO, then asks
            // PermissionRequestUtil on behalf of the origin. Success grants every requested
            // resource and failure denies the request. A null or empty list goes to the default
            // handling.
            @Override
            public void onPermissionRequest(PermissionRequest permissionRequest) {
                String[] resources = permissionRequest.getResources();
                if (resources == null || resources.length == 0) {
                    super.onPermissionRequest(permissionRequest);
                    return;
                }
                HashSet permissions = new HashSet();
                for (String resource : resources) {
                    if ("android.webkit.resource.VIDEO_CAPTURE".equals(resource)) {
                        permissions.add("android.permission.CAMERA");
                    } else if ("android.webkit.resource.AUDIO_CAPTURE".equals(resource)) {
                        permissions.add("android.permission.RECORD_AUDIO");
                    } else {
                        // A single unmapped resource hands the whole request to the default
                        // handling, even after camera or audio has been mapped.
                        super.onPermissionRequest(permissionRequest);
                        return;
                    }
                }
                PermissionRequestUtil.requestPermission(permissionRequest.getOrigin(), permissions, (success) -> {
                    // The callback result is cast to Boolean, so it must be a non-null Boolean.
                    if ((Boolean) success) {
                        permissionRequest.grant(resources);
                    } else {
                        permissionRequest.deny();
                    }
                });
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                resourceListener.onProgressChanged(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                resourceListener.onReceivedTitle(s);
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                super.onShowCustomView(view, customViewCallback);
                // Gives the listener a hide action that calls the X5 callback's
                // onCustomViewHidden.
                resourceListener.onShowCustomView(view, customViewCallback::onCustomViewHidden);
            }

            // Returns true to claim the chooser. The listener gets the value callback and the
            // chooser intent, and must deliver the chosen value through that callback.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                resourceListener.onShowFileChooser(valueCallback::onReceiveValue, fileChooserParams.createIntent());
                return true;
            }
        });
    }

    /**
     * Installs a chrome client that only forwards progress, which drops setResourceListener's
     * dialogs, permission handling and file chooser.
     */
    @Override
    public void setWebLoadProgressListener(WebLoadProgressListener resourceListener) {
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                resourceListener.onProgressChanged(newProgress);
            }
        });
    }

    @Override
    public void onDestroy() {
        webView.destroy();
    }

    @Override
    public void onPause() {
        webView.onPause();
    }

    @Override
    public void onResume() {
        webView.onResume();
    }

    /**
     * Passes the constructor's tag and the view to WebViewHelper, sets the default bridge handler,
     * and turns on JavaScript, DOM storage, content and file access, and plugins.
     */
    @Override
    public void setup() {
        WebViewHelper.applyTbsUserAgentSuffix(webView, tag);
        webView.setDefaultHandler(new DefaultHandler());
        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 设置缓存模式：不使用缓存
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowContentAccess(true);
        settings.setAllowFileAccess(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        // 允许http和https混合的图片、音视频等内容，不加载http脚本 (MIXED_CONTENT_COMPATIBILITY_MODE)
        settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    /**
     * Wraps urlListener in a HybridWebViewClient that also records finished URLs. Without this
     * call visitedUrls stays empty, canGoBack returns false and goBack falls back to a plain
     * goBack.
     */
    @Override
    public void setWebUrlListener(WebUrlListener urlListener) {
        webView.setWebViewClient(new HybridWebViewClient(webView, urlListener) {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                BridgeWebViewWrapper.getVisitedUrls(BridgeWebViewWrapper.this).add(s);
            }
        });
    }

    @Override
    public void registerHandler(String handlerName, BridgeHandler handler) {
        webView.registerHandler(handlerName, handler);
    }

    @Override
    public void reload() {
        webView.reload();
    }

    @Override
    public void setOnImageLongClickListener(OnImageLongClickListener listener) {
        webView.setOnImageLongClickListener(listener);
    }

    @Override
    public void loadUrl(String url, Map additionalHttpHeaders) {
        webView.loadUrl(url, additionalHttpHeaders);
    }
}
