/*
 * Keeps one process-wide CDN auth cookie and merges it into request headers. When the
 * resource/cdn-auth flag is on, refreshCookie fetches a new AuthCookie on an IO thread if none is
 * held or the held one is near expiry, and saveCookie stores it on the main thread. attachCookies,
 * getCookieHeaders and getCookieString read the stored cookie. lastRequestTime turns away
 * refreshes made within a second of a fetch start, and both success and failure reset it to zero.
 */
package app.source;

import androidx.core.util.Consumer;

import com.sankuai.waimai.router.Router;
import com.melsanor.business.source.auth.AuthCookie;

import app.failure.FailureConsumer;
import calratro.FlutterPluginBridge;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * CDN Cookie 管理器
 * 负责获取、缓存和刷新 CDN 鉴权 Cookie
 */
public class CdnCookieManager {

    /**
     * Zero means no fetch is pending; it is set to the start time when a fetch begins and cleared
     * on success, on failure and by clear.
     */
    public long lastRequestTime;
    /**
     * Null until the first successful fetch or after clear; each save replaces it whole.
     */
    public AuthCookie cookie;

    /**
     * 获取单例实例
     */
    public static CdnCookieManager getInstance() {
        // InstanceHolder creates INSTANCE when the holder class is first initialized, which the
        // JVM does once.
        return InstanceHolder.INSTANCE;
    }

    /**
     * 清除缓存的 Cookie
     */
    public synchronized void clear() {
        lastRequestTime = 0L;
        cookie = null;
    }

    /**
     * 为 Headers 添加 Cookie 头
     *
     * @param headers 现有的请求头
     * @return 添加 Cookie 后的请求头
     */
    public synchronized Map attachCookies(Map headers) {
        // With no cookie held, null is passed, and mergeCookies then returns only a copy of
        // headers, or an empty map for null headers.
        return mergeCookies(headers, cookie != null ? cookie.getCookies() : null);
    }

    /**
     * 获取 Cookie 字符串
     *
     * @return Cookie 字符串
     */
    public synchronized String getCookieString() {
        StringBuilder cookieBuilder = new StringBuilder();
        if (cookie != null) {
            Map<String, String> cookies = cookie.getCookies();
            // Example: cookies {a=1, b=2} give "a=1;b=2;" with a trailing semicolon, in the map's
            // iteration order; with no cookie held the result is an empty string.
            for (String key : cookies.keySet()) {
                cookieBuilder.append(key).append("=").append(cookies.get(key)).append(";");
            }
        }
        return cookieBuilder.toString();
    }

    /**
     * 获取包含 Cookie 的 Headers
     *
     * @return 包含 Cookie 的 Headers
     */
    public synchronized Map getCookieHeaders() {
        // Null headers make mergeCookies start from an empty map, so the result holds only a
        // Cookie entry, or nothing when no cookie is held.
        return attachCookies(null);
    }

    /**
     * 保存 Cookie
     *
     * @param callback Cookie 获取回调
     * @param authCookie AuthCookie 实例
     */
    public final void saveCookie(Consumer<Map<String, String>> callback, AuthCookie authCookie) {
        synchronized (this) {
            // Resetting to zero lets the next refresh pass the one-second guard at once.
            lastRequestTime = 0;
            this.cookie = authCookie;
            if (callback != null) {
                // authCookie is dereferenced only when a callback is given; storing null without a
                // callback clears the cookie.
                callback.accept(authCookie.getCookies());
            }
        }
    }

    /**
     * 刷新 Cookie（无回调）
     */
    public void refresh() {
        refreshCookie(null);
    }

    /**
     * 刷新 Cookie
     *
     * @param callback Cookie 更新完成回调
     */
    public void refreshCookie(Consumer<Map<String, String>> callback) {
        // Every path through this method calls a non-null callback exactly once, with null
        // whenever no new cookie was fetched.
        if (!((FlutterPluginBridge) Router.getService(FlutterPluginBridge.class))
                .isEnabled("resource/cdn-auth")) {
            if (callback != null) {
                callback.accept(null);
            }
            return;
        }
        // 防止1秒内重复请求
        boolean isInIntervalTime = lastRequestTime > 0 && System.currentTimeMillis() - lastRequestTime < 1000L;
        // Example: a fetch started at 5000 ms turns away a call at 5600 ms, since 600 is under
        // 1000, but not a call at 6100 ms.
        if (isInIntervalTime) {
            if (callback != null) {
                callback.accept(null);
            }
            return;
        }

        // The margin handed to expiring is 600000 ms, ten minutes. A cookie that is not expiring
        // is kept, and the callback gets null rather than the current cookie.
        if (cookie == null || cookie.expiring(1000 * 60 * 10)) {
            lastRequestTime = System.currentTimeMillis();
            AuthCookie.getAuthCookie()
                    .subscribeOn(Schedulers.io())
                    .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(authCookie -> saveCookie(callback, authCookie), new FailureConsumer() {
                        @Override
                        public boolean onInterceptHandleException(ErrorInfoBean errorInfoBean) {
                            // Clearing the timestamp on failure lets a retry start at once instead
                            // of waiting out the second.
                            setLastRequestTime(CdnCookieManager.this, 0L);
                            if (callback != null) {
                                callback.accept(null);
                            }
                            return true;
                        }
                    });
        } else {
            if (callback != null) {
                callback.accept(null);
            }
        }
    }

    /**
     * 合并 Cookie 到 Headers
     *
     * @param headers 现有的请求头
     * @param cookies 要添加的 Cookie
     * @return 合并后的请求头
     */
    public static Map mergeCookies(Map headers, Map cookies) {
        // Works on a copy, so the caller's map is not modified.
        Map result = headers == null ? new HashMap() : new HashMap(headers);
        if (cookies == null || cookies.isEmpty()) {
            return result;
        } else {
            Map tempCookie = new HashMap();
            String cs = (String) result.get("Cookie");
            if (cs != null) {
                // Only pieces that split into exactly two parts are kept. "a=1" survives, but a
                // bare name or a value containing "=" is dropped, and a space after ";" stays in
                // the key.
                String[] pairs = cs.split(";");

                for (String co : pairs) {
                    String[] column = co.split("=");
                    if (column.length == 2) {
                        tempCookie.put(column[0], column[1]);
                    }
                }
            }

            for (Object key : cookies.keySet()) {
                // The incoming value wins for a name already present. Example: Cookie "a=1;b=2"
                // merged with {b=3} holds a=1 and b=3, in HashMap order.
                tempCookie.remove(key);
                tempCookie.put(key, cookies.get(key));
            }

            StringBuilder cookieBuilder = new StringBuilder();

            for (Object key : tempCookie.keySet()) {
                cookieBuilder.append(key).append("=").append(tempCookie.get(key)).append(";");
            }

            // The rebuilt string replaces any existing Cookie header.
            result.put("Cookie", cookieBuilder.toString());
            return result;
        }
    }

    /**
     * 设置上次请求时间（用于内部访问）
     */
    public static void setLastRequestTime(CdnCookieManager manager, long time) {
        // Static, with the instance as a parameter, so the anonymous FailureConsumer can reset the
        // field of its enclosing manager.
        manager.lastRequestTime = time;
    }

    public CdnCookieManager() {
    }

    /**
     * 单例持有者
     */
    public abstract static class InstanceHolder {
        public static final CdnCookieManager INSTANCE = new CdnCookieManager();
    }
}
