package com.library.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads and adds query parameters of a URL.
 */
public final class HttpUrlPathUtils extends UtilBase {

    private HttpUrlPathUtils() {
    }

    /** The URL with key=value added (encoded) to its query; unchanged for an empty key or value. */
    public static String appendParam(String url, String key, String value) {
        if (url == null || TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return url;
        }
        int hash = url.indexOf('#');
        String base = hash >= 0 ? url.substring(0, hash) : url;
        String fragment = hash >= 0 ? url.substring(hash) : "";
        String sep = base.contains("?") ? (base.endsWith("?") || base.endsWith("&") ? "" : "&") : "?";
        return base + sep + Uri.encode(key) + "=" + Uri.encode(value) + fragment;
    }

    /** The decoded query parameters in their order (the last value wins); empty when there are none. */
    public static Map<String, String> getUrlParams(String url) {
        Map<String, String> params = new LinkedHashMap<>();
        if (url == null) {
            return params;
        }
        int q = url.indexOf('?');
        if (q < 0) {
            return params;
        }
        int hash = url.indexOf('#', q);
        String query = hash >= 0 ? url.substring(q + 1, hash) : url.substring(q + 1);
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq >= 0 ? pair.substring(0, eq) : pair;
            String v = eq >= 0 ? pair.substring(eq + 1) : "";
            params.put(Uri.decode(k), Uri.decode(v));
        }
        return params;
    }
}
