/*
 * Static helpers for the two WebView stacks in use, the platform android.webkit one and the smtt
 * SDK one. For each task there is a platform method and a matching smtt method with the same
 * steps: extending the user agent, clearing cookies and parsing file chooser results.
 */
package app.hybrid2;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.tencent.smtt.sdk.WebChromeClient;

import app.http.callback.UserAgent;

public abstract class WebViewHelper {
    /**
     * 处理UA
     */
    public static void applyUserAgent(WebView webView) {
        applyUserAgentSuffix(webView, null);
    }

    /**
     * 处理UA；suffix 不为空时追加在原UA之后
     */
    public static void applyUserAgentSuffix(WebView webView, String suffix) {
        // The result is the current UA, then the optional suffix, then the app UA, joined by
        // single spaces. For UA "A", suffix "S" and app UA "U" this gives "A S U", and with no
        // suffix it gives "A U".
        String org = webView.getSettings().getUserAgentString();
        StringBuilder sb = new StringBuilder();
        sb.append(org);
        if (!TextUtils.isEmpty(suffix)) {
            sb.append(" ").append(suffix);
        }
        sb.append(" ").append(UserAgent.getUserAgent());
        // If setting the UA fails, the error is only printed.
        try {
            webView.getSettings().setUserAgentString(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void applyTbsUserAgentSuffix(com.tencent.smtt.sdk.WebView webView,
                                               String suffix) {
        String org = webView.getSettings().getUserAgentString();
        StringBuilder sb = new StringBuilder();
        sb.append(org);
        if (!TextUtils.isEmpty(suffix)) {
            sb.append(" ").append(suffix);
        }
        sb.append(" ").append(UserAgent.getUserAgent());
        try {
            webView.getSettings().setUserAgentString(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearCookies(Context context) {
        // createInstance must come before CookieSyncManager.getInstance, which otherwise throws;
        // cookies are still accepted afterwards.
        CookieSyncManager.createInstance(context);
        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);
        cm.removeSessionCookie();
        cm.removeAllCookie();
        CookieSyncManager.getInstance().sync();
    }

    public static void clearTbsCookies(Context context) {
        com.tencent.smtt.sdk.CookieSyncManager.createInstance(context);
        com.tencent.smtt.sdk.CookieManager cm = com.tencent.smtt.sdk.CookieManager.getInstance();
        cm.setAcceptCookie(true);
        cm.removeSessionCookie();
        cm.removeAllCookie();
        com.tencent.smtt.sdk.CookieSyncManager.getInstance().sync();
    }

    public static void clearAllCookies(Context context) {
        // Clears the platform cookie store first and then the smtt one, since each stack has its
        // own store.
        clearCookies(context);
        clearTbsCookies(context);
    }

    public static Uri[] parseFileChooserResult(boolean useX5, int resultCode, Intent intent) {
        // The result must be parsed by the chrome client class of the WebView that opened the
        // chooser, and useX5 selects which one.
        if (useX5) {
            return WebChromeClient.FileChooserParams.parseResult(resultCode, intent);
        } else {
            return android.webkit.WebChromeClient.FileChooserParams.parseResult(resultCode, intent);
        }
    }
}
