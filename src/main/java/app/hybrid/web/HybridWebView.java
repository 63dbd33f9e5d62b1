/*
 * Adapts a JavaScript-bridge WebView to the WebContainer interface, configuring it and forwarding
 * load, bridge and lifecycle calls. Chrome-client callbacks for JS dialogs, media permissions,
 * file choosing and fullscreen video go to a ResourceListener. The client installed by
 * setWebUrlListener records in visitedUrls each URL whose page finished loading. Back navigation
 * then skips history entries not in that set, and isWebReady reports whether any page has
 * finished. setResourceListener and setWebLoadProgressListener each install a new chrome client,
 * so whichever is called last replaces the other.
 */
package app.hybrid.web;

import android.Manifest;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.library.base.XApplication;
import com.melsanor.hybrid.common.BridgeHandler;
import com.melsanor.hybrid.common.CallBackFunction;
import com.melsanor.hybrid.common.DefaultHandler;
import com.melsanor.hybrid.common.DownloadListener;
import com.melsanor.hybrid.common.OnImageLongClickListener;
import com.melsanor.hybrid.common.PermissionRequestUtil;
import com.melsanor.hybrid.common.ResourceListener;
import com.melsanor.hybrid.common.WebLoadProgressListener;
import com.melsanor.hybrid.common.WebUrlListener;
import com.melsanor.hybrid.system.jsbridge.BridgeWebView;
import com.melsanor.hybrid.system.jsbridge.HybridWebViewClient;
import com.melsanor.i18n.R;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.hybrid2.WebViewHelper;
import app.hybrid.container.WebContainer;

public class HybridWebView implements WebContainer {
    public final BridgeWebView webView;
    public final String startUrl;
    /**
     * Filled only by the client from setWebUrlListener; without that client the set stays empty,
     * the back checks find nothing and isWebReady stays false.
     */
    public final Set<String> visitedUrls;

    public HybridWebView(Context c, String startUrl) {
        this.webView = new BridgeWebView(c);
        this.startUrl = startUrl;
        this.visitedUrls = new HashSet<>();
    }

    @Override
    public void setup() {
        // 为WebView添加标识
        WebViewHelper.applyUserAgentSuffix(webView, startUrl);

        // 默认的Bridge
        webView.setDefaultHandler(new DefaultHandler());

        // 配置
        WebSettings s = webView.getSettings();
        // With the no-cache mode, loads go to the network instead of reusing cached responses.
        s.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // JS支持
        s.setJavaScriptEnabled(true);
        // DOM存储
        s.setDomStorageEnabled(true);
        // 启用或禁用通过使用内容URL从WebView访问内容。
        s.setAllowContentAccess(true);
        s.setAllowFileAccess(true);
        // 通过插件如Adobe Flash，启用或禁用在WebView的插件支持。
        s.setPluginState(WebSettings.PluginState.ON);
        // Allow passive mixed content such as images and media.
        s.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    @Override
    public View getView() {
        return webView;
    }

    @Override
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map additionalHttpHeaders) {
        webView.loadUrl(url, additionalHttpHeaders);
    }

    @Override
    public void registerHandler(String handlerName, BridgeHandler handler) {
        webView.registerHandler(handlerName, handler);
    }

    @Override
    public void callHandler(String handlerName, Object data, CallBackFunction callBack) {
        webView.callHandler(handlerName, data, callBack);
    }


    @Override
    public void setResourceListener(final ResourceListener listener) {
        // Replaces any chrome client set earlier, including the one from
        // setWebLoadProgressListener.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public View getVideoLoadingProgressView() {
                View v = listener.getVideoLoadingProgressView();
                // A null view from the listener falls back to the platform default.
                return v == null ? super.getVideoLoadingProgressView() : v;
            }

            @Override
            public void onHideCustomView() {
                listener.onHideCustomView();
                super.onHideCustomView();
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Returning true makes the page wait on result. The dialog cannot be cancelled, so
                // pressing OK is the only way out, and it confirms the result.
                new MaterialDialog.Builder(webView.getContext())
                        .content(message)
                        .positiveText(XApplication.getTopContext().getString(R.string.OK))
                        .onPositive((dialog, which) -> result.confirm())
                        .cancelable(false)
                        .show();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                // Works like alerts, with Cancel resolving the result as cancelled, so one of the
                // two buttons must be pressed.
                new MaterialDialog.Builder(webView.getContext())
                        .content(message)
                        .positiveText(XApplication.getTopContext().getString(R.string.OK))
                        .negativeText(XApplication.getTopContext().getString(R.string.Cancel))
                        .onPositive((dialog, which) -> result.confirm())
                        .onNegative((dialog, which) -> result.cancel())
                        .cancelable(false)
                        .show();
                return true;
            }

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                String[] resources = request.getResources();
                // Only camera and microphone capture map to runtime permissions. Any other
                // resource in the request, or a null or empty resource list, hands the whole
                // request to base handling.
                if (resources != null && resources.length != 0) {
                    HashSet<String> permissions = new HashSet<>();
                    for (String resource : resources) {
                        if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(resource)) {
                            permissions.add(Manifest.permission.CAMERA);
                        } else if (PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(resource)) {
                            permissions.add(Manifest.permission.RECORD_AUDIO);
                        } else {
                            super.onPermissionRequest(request);
                            return;
                        }
                    }
                    // All requested resources are granted only when the callback reports true;
                    // otherwise the request is denied.
                    PermissionRequestUtil.requestPermission(request.getOrigin(), permissions, given -> {
                        if ((Boolean) given) {
                            request.grant(resources);
                        } else {
                            request.deny();
                        }
                    });
                } else {
                    super.onPermissionRequest(request);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                listener.onProgressChanged(progress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                listener.onReceivedTitle(title);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true leaves filePathCallback with the listener, which receives the
                // chooser intent and passes the selected URIs back through it.
                listener.onShowFileChooser(filePathCallback::onReceiveValue, fileChooserParams.createIntent());
                return true;
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // Base handling runs first; the listener then receives a callback that tells the
                // WebView the custom view was hidden.
                listener.onShowCustomView(view, callback::onCustomViewHidden);
            }
        });
    }

    @Override
    public void setDownloadListener(DownloadListener listener) {
        // The listener's onDownloadStart is adapted directly to the platform download listener.
        webView.setDownloadListener(listener::onDownloadStart);
    }

    @Override
    public void setOnImageLongClickListener(OnImageLongClickListener listener) {
        webView.setOnImageLongClickListener(listener);
    }

    @Override
    public void setWebUrlListener(WebUrlListener wrap) {
        HybridWebViewClient client = new HybridWebViewClient(webView, wrap) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The URL is recorded after the base client handles the finish, so only finished
                // URLs count as back targets.
                visitedUrls.add(url);
            }
        };
        webView.setWebViewClient(client);
    }

    @Override
    public void setWebLoadProgressListener(WebLoadProgressListener progressListener) {
        // Replaces any chrome client set by setResourceListener, dropping its dialog, permission,
        // file and fullscreen handling.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressListener.onProgressChanged(newProgress);
            }
        });
    }

    @Override
    public String getUrl() {
        return webView.getUrl();
    }

    @Override
    public boolean canGoBack() {
        WebBackForwardList history = webView.copyBackForwardList();
        int index = history.getCurrentIndex();
        // Walks backward from the entry before the current one and returns true at the first URL
        // in visitedUrls; entries whose page never finished loading are not counted.
        for (int i = index - 1; i >= 0; i--) {
            WebHistoryItem item = history.getItemAtIndex(i);
            String itemUrl = item.getUrl();

            if (visitedUrls.contains(itemUrl)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void goBack() {
        WebBackForwardList history = webView.copyBackForwardList();
        int index = history.getCurrentIndex();
        for (int i = index - 1; i >= 0; i--) {
            WebHistoryItem item = history.getItemAtIndex(i);
            String itemUrl = item.getUrl();

            if (visitedUrls.contains(itemUrl)) {
                // Steps back by the distance to that entry: current index 5 with a match at 2
                // gives goBackOrForward(-3).
                webView.goBackOrForward(i - index);
                return;
            }
        }
        // When no finished entry is found, a plain goBack is still attempted, even though
        // canGoBack would report false.
        webView.goBack();
    }

    @Override
    public void reload() {
        webView.reload();
    }

    @Override
    public void stopLoading() {
        webView.stopLoading();
    }

    @Override
    public boolean isWebReady() {
        // True once any page has finished loading through the client from setWebUrlListener.
        return !visitedUrls.isEmpty();
    }

    @Override
    public boolean isScrolled() {
        // Any vertical scroll position above zero counts as scrolled.
        return webView.getScrollY() > 0;
    }

    @Override
    public void onDestroy() {
        // The WebView cannot be used after destroy.
        webView.destroy();
    }

    @Override
    public void onResume() {
        webView.onResume();
    }

    @Override
    public void onPause() {
        webView.onPause();
    }
}
