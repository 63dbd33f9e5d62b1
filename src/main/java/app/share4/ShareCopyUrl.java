/*
 * Copies a URL to the clipboard and shows a success toast only when the copy reports success.
 */
package app.share4;

import android.app.Activity;

import com.library.util.ToastUtil;
import com.melsanor.i18n.R;
import com.melsanor.util.MiscUtil;

/** 分享拷贝口令：复制链接按钮 */
public class ShareCopyUrl extends ShareAction {

    @Override
    public void share() {
        // Copies coverUrl, not shareUrl; callers must put the link to copy in coverUrl.
        copyUrl(activity, coverUrl);
    }

    public static void copyUrl(Activity activity, String url) {
        boolean b = MiscUtil.copyToClipboard(activity, url);
        if (b) {
            ToastUtil.showText(activity.getString(R.string.share_copy_url_succeed));
        }
    }
}
