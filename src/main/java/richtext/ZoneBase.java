package richtext;

import android.text.TextUtils;
import android.webkit.URLUtil;

/**
 * Which link targets a rich text may carry.
 */
public final class ZoneBase {

    private ZoneBase() {
    }

    /** An http or https url; anything else (javascript:, empty...) is shown as plain text. */
    public static boolean isValidLink(String href) {
        return !TextUtils.isEmpty(href) && (URLUtil.isHttpUrl(href) || URLUtil.isHttpsUrl(href));
    }
}
