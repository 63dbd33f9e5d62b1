// Stand-in for WMRouter (com.sankuai.waimai.router, not served): path helpers.
package com.sankuai.waimai.router.utils;

public class RouterUtils {
    /** "path" becomes "/path"; a path that starts with "/" (or is empty) stays as it is. */
    public static String appendSlash(String path) {
        if (path == null || path.isEmpty() || path.startsWith("/")) {
            return path == null ? "" : path;
        }
        return "/" + path;
    }

    /** scheme://host, both lower-cased as Uri.getScheme/getHost give them. */
    public static String schemeHost(String scheme, String host) {
        return (scheme == null ? "" : scheme.toLowerCase()) + "://" + (host == null ? "" : host.toLowerCase());
    }
}
