/*
 * Builds and caches a static map of HTTP header values describing the device, app build, locale,
 * network and signed-in user, each URL-encoded through encodeValue. init stores the provider and
 * UI callback that the provider-backed getters read. Until init runs, those getters return empty
 * strings, and a map built before then keeps the empty values until clearCache. getHeaderMap fills
 * the device and app entries once, then refreshes the identity and user-agent entries on each
 * call, while the refresh methods rewrite single entries in the same shared map.
 */
package app.network;

import android.text.TextUtils;

import com.library.util.DeviceInfo;
import com.library.util.LanguageUtil;
import com.library.util.NetworkUtil;
import com.sankuai.waimai.router.Router;

import app.callbacks.Lifecycle2;
import app.http.callback.UserAgent;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public abstract class CommonHeaders {
    /**
     * Shared header map returned by getHeaderMap; null means it is rebuilt on next access. Callers
     * receive this instance itself, so writes made through refreshLanguage and the other refresh
     * methods show up for every later caller.
     */
    public static volatile Map cache;
    public static NetworkInfoProvider provider;
    public static NetworkUiCallback uiCallback;

    public static void init(NetworkInfoProvider provider, NetworkUiCallback uiCallback) {
        CommonHeaders.provider = provider;
        CommonHeaders.uiCallback = uiCallback;
    }

    public static synchronized Map getHeaderMap() {
        // Entries filled in this block are computed only once per cache, so a changed brand,
        // version or time zone is picked up only after clearCache.
        if (cache == null) {
            synchronized (CommonHeaders.class) {
                if (cache == null) {
                    cache = new HashMap<>();
                    cache.put("umu-b", getBrandParam());//brand
                    cache.put("umu-p", getPlatform());//平台
                    cache.put("umu-v", getAppVersion());//版本号
                    cache.put("umu-sv", getOsVersion());//os version
                    cache.put("umu-pm", getDeviceModel());//phoneModel
                    cache.put("umu-ns", getNetworkType());
                    cache.put("umu-as", getAppSource());
                    cache.put("umu-ul", getLocaleParam());
                    cache.put("umu-sl", getSystemLocale());
                    cache.put("umu-pi", getScreenSizeParam());
                    cache.put("Cookie", getLanguageCookie());
                    cache.put("Referer", getReferer());
                    cache.put("umu-tz", getTimeZoneParam());
                    cache.put("umu-up", getUpdateParam());
                    cache.put("umu-t", getProviderTag());
                    cache.put("umu-di", getDeviceIdParam());
                }
            }
        }

        // The SIM operator entry is added once, on the first call after the Lifecycle2 service
        // reports ready; earlier calls leave it out and check again next time.
        if (!cache.containsKey("umu-sc") &&
                Router.getService(Lifecycle2.class).isReady()) {
            cache.put("umu-sc", getSimOperatorParam());
        }

        // Token and user id are written only when non-empty, so an earlier value stays in the map
        // when the provider later returns nothing.
        String token = getToken();
        if (!TextUtils.isEmpty(token)) {
            cache.put("tk", token);
        }

        String id = getUserId();
        if (!TextUtils.isEmpty(id)) {
            cache.put("id", id);
        }

        // These three entries are recomputed on every call, and an empty value is written as an
        // empty string.
        cache.put("x-umu-eid", getExtEid());
        cache.put("umu-eid", getEid());
        cache.put("User-Agent", getUserAgent());

        return cache;
    }

    /**
     * Returns a separate HashMap so callers can change it without touching the cache; the
     * User-Agent entry is removed from the copy only.
     */
    public static synchronized Map getHeaderMapCopy() {
        Map map = new HashMap<>(getHeaderMap());
        map.remove("User-Agent");
        return map;
    }

    public static synchronized void refreshLanguage() {
        Map map = getHeaderMap();
        map.put("umu-ul", getLocaleParam());
        map.put("Cookie", getLanguageCookie());
    }

    public static synchronized void refreshNetworkType() {
        Map map = getHeaderMap();
        map.put("umu-ns", getNetworkType());
    }

    public static synchronized void refreshSystemLocale() {
        Map map = getHeaderMap();
        map.put("umu-sl", getSystemLocale());
    }

    /**
     * Drops the whole map, so the next getHeaderMap call recomputes every entry, including the SIM
     * operator entry once lifecycle is ready.
     */
    public static synchronized void clearCache() {
        cache = null;
    }

    public static String getBrandParam() {
        return provider == null ? "" : encodeValue(provider.getBrand());
    }

    public static String getPlatform() {
        return encodeValue("Android");
    }

    public static String getAppVersion() {
        return provider == null ? "" : encodeValue(provider.getVersion());
    }

    public static String getOsVersion() {
        return encodeValue(DeviceInfo.getSystemVersion());
    }

    public static String getDeviceModel() {
        return encodeValue(DeviceInfo.getModel());
    }

    public static String getNetworkType() {
        return encodeValue(NetworkUtil.getNetworkClass());
    }

    public static String getAppSource() {
        return provider == null ? "" : encodeValue(provider.getAppSource());
    }

    public static String getEid() {
        return provider == null ? "" : encodeValue(provider.getEid());
    }

    public static String getExtEid() {
        return provider == null ? "" : encodeValue(provider.getExtEid());
    }

    public static String getUserId() {
        return provider == null ? "" : encodeValue(provider.getId());
    }

    public static String getToken() {
        return provider == null ? "" : encodeValue(provider.getToken());
    }

    public static String getLocaleParam() {
        return encodeValue(LanguageUtil.getLocaleString());
    }

    public static String getSystemLocale() {
        return encodeValue(LanguageUtil.getSystemLocaleString());
    }

    public static String getScreenSizeParam() {
        return encodeValue(DeviceInfo.getScreenSize());
    }

    /**
     * Cookie value for the language; for example, a locale string "en" gives "_lang=en".
     */
    public static String getLanguageCookie() {
        return "_lang=" + encodeValue(LanguageUtil.getLocaleString());
    }

    public static String getReferer() {
        return provider == null ? "" : encodeValue(provider.getReferer());
    }

    public static String getTimeZoneParam() {
        return encodeValue(getTimeZoneOffset());
    }

    public static String getUpdateParam() {
        return provider == null ? "" : encodeValue(provider.getUpdateParam());
    }

    public static String getProviderTag() {
        return provider == null ? "" : encodeValue(provider.getTag());
    }

    public static String getDeviceIdParam() {
        return provider == null ? "" : encodeValue(provider.getDeviceId());
    }

    public static String getSimOperatorParam() {
        return encodeValue(DeviceInfo.getSimOperator());
    }

    /**
     * Unlike the other provider getters, these two return the provider value without URL encoding.
     */
    public static String getProviderMeta() {
        return provider == null ? "" : provider.getMeta();
    }

    public static String getProviderField() {
        return provider == null ? "" : provider.getField();
    }

    public static String getUserAgent() {
        return encodeValue(UserAgent.getUserAgent());
    }

    /**
     * 对字符串进行编码
     *
     * @param value 要编码的字符串
     * @return 编码后的字符串
     */
    public static String encodeValue(String value) {
        // Null and empty input both give an empty string. Otherwise URLEncoder form-encodes the
        // value as UTF-8, so "a b/c" becomes "a+b%2Fc".
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            StringBuilder sb = new StringBuilder();
            if (value != null) {
                int len = value.length();
                for (int i = 0; i < len; i++) {
                    char c = value.charAt(i);
                    if (c > 31 && c < 127) {
                        sb.append(c);
                    } else {
                        sb.append(String.format("\\u%04x", (int) c));
                    }
                }
            }
            return sb.toString();
        }
    }

    public static String getTimeZoneOffset() {
        TimeZone tz = TimeZone.getDefault();
        // The raw offset is converted to whole minutes and excludes daylight saving; the hour is
        // then truncated toward zero. For UTC+5:30, 19800000 ms gives 330 minutes and "+5"; for
        // UTC-3:30, -210 minutes gives hour -3 and "-3".
        int rawOffset = tz.getRawOffset() / (60 * 1000);
        int hour = rawOffset / 60;
        if (hour >= 0) {
            return "+" + hour;
        } else {
            return "-" + Math.abs(hour);
        }
    }

}
