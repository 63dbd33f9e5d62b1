/*
 * Looks up the cookie string for a URL. It prefers the value from app.web2.CookieHelper and falls
 * back to the platform CookieManager; any exception is printed and yields null.
 */
package app.cookie;

import android.text.TextUtils;
import android.webkit.CookieManager;

public class CookieHelper {

    public static CookieHelper getInstance() {
        return CookieHelper.InstanceHolder.INSTANCE;
    }

    public abstract static class InstanceHolder {
        public static final CookieHelper INSTANCE = new CookieHelper();
    }

    public String getCookie(String url) {
        try {
            String cookie = app.web2.CookieHelper.getInstance().getCookie2(url);
            // An empty result from the first source falls through to CookieManager instead of
            // being returned.
            if (!TextUtils.isEmpty(cookie)) {
                return cookie;
            }
            CookieManager cookieManager = CookieManager.getInstance();
            return cookieManager.getCookie(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
