package url;

import android.text.TextUtils;
import android.webkit.URLUtil;

/**
 * Checks on url strings.
 */
public final class UrlUtil {

    private UrlUtil() {
    }

    /** True for a non-empty http or https url. */
    public static boolean isValidUrl(String url) {
        return !TextUtils.isEmpty(url) && (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url));
    }
}
