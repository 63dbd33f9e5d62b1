/*
 * Lazily created singleton that reads the cookie string stored for a URL from the X5
 * CookieManager.
 */
package app.web2;

import com.tencent.smtt.sdk.CookieManager;

public class CookieHelper {

    public static CookieHelper getInstance() {
        return CookieHelper.SingletonHolder.instance;
    }

    public String getCookie2(String url) {
        return CookieManager.getInstance().getCookie(url);
    }

    /**
     * The JVM initializes this nested class on first access, so the instance is created when
     * getInstance first runs.
     */
    public abstract static class SingletonHolder {
        public static final CookieHelper instance = new CookieHelper();
    }
}
