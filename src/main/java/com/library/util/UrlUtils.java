package com.library.util;

import java.util.Map;

/**
 * Splits a URL into the address without its query and the query's parameters.
 */
public final class UrlUtils extends UtilBase {

    private UrlUtils() {
    }

    /** "https://a.b/c?x=1#f" -> "https://a.b/c". */
    public static String extractBaseUrl(String url) {
        if (url == null) {
            return null;
        }
        int cut = url.length();
        int q = url.indexOf('?');
        int hash = url.indexOf('#');
        if (q >= 0) {
            cut = q;
        }
        if (hash >= 0 && hash < cut) {
            cut = hash;
        }
        return url.substring(0, cut);
    }

    public static Map<String, String> extractQueryParams(String url) {
        return HttpUrlPathUtils.getUrlParams(url);
    }
}
