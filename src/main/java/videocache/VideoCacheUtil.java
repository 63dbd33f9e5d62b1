package videocache;

import android.text.TextUtils;
import android.webkit.URLUtil;

/**
 * Checks on a video kept from an earlier preview.
 */
public final class VideoCacheUtil {

    private VideoCacheUtil() {
    }

    /** A kept video can be reused when it is a non-empty http(s) url. */
    public static boolean isValid(String url) {
        return !TextUtils.isEmpty(url) && (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url));
    }
}
