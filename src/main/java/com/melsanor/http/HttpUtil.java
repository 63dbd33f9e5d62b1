package com.melsanor.http;

import android.net.Uri;

import java.util.Map;

/**
 * Query strings of urls.
 */
public final class HttpUtil {

    private HttpUtil() {
    }

    /** The url with key=value added to its query (value encoded). */
    public static String addParameter(String url, String key, String value) {
        if (url == null) {
            return null;
        }
        return Uri.parse(url).buildUpon().appendQueryParameter(key, value == null ? "" : value).build().toString();
    }

    /** key=value pairs joined with "&", values encoded; null values become empty. */
    public static String getUrlParamsByMap(Map map) {
        if (map == null || map.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Object o : map.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=')
                    .append(Uri.encode(entry.getValue() == null ? "" : String.valueOf(entry.getValue())));
        }
        return sb.toString();
    }
}
