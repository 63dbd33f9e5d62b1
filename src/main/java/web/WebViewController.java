package web;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.library.util.StringUtil;

import app.callback3.ObjectCallback;

/**
 * Shows a description's rich text in a plain WebView (MultiStateWebView, MultiStateFoldedWebView):
 * an http(s) address is loaded as a page, anything else as HTML.
 */
public class WebViewController {

    public final WebView webView;

    public WebViewController(WebView webView) {
        this.webView = webView;
    }

    public void init() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // The text keeps its size whatever the system font size is.
        settings.setTextZoom(100);
    }

    /**
     * Starts loading the content; callback (may be null) is told once the load has been handed to
     * the web view, with the content.
     */
    public void loadUrl(String content, ObjectCallback callback) {
        if (StringUtil.isHttpUrl(content)) {
            webView.loadUrl(content);
        } else {
            webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        }
        if (callback != null) {
            callback.callback(content);
        }
    }
}
