/*
 * Shares to a single WeChat friend and works the same way as ShareWechatCircle, but with the
 * friend target and ConstantDisplayUtil.getShareBitmap as the default thumbnail. shareType 2 sends
 * the bitmap as an image, and 4 sends shareUrl as text. Any other type sends a link card, whose
 * thumbnail is loaded from bannerUrl when one is given. This class also overrides onAppInit to
 * register the application with WeChat.
 */
package app.share4;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.library.base.XApplication;
import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.util.ImageUtil2;
import com.melsanor.util.MediaPathUtils;
import com.melsanor.util.ShareCacheUtil;
import com.melsanor.util.WXHelper;

import share.ShareCallback;

/** 分享应用到微信：分享本系列Url */
public class ShareWechatFriend extends ShareAction {

    @Override
    public void onAppInit(XApplication application) {
        super.onAppInit(application);
        WXHelper.registerWithWeChat(application);
    }

    @Override
    public void share() {

        // shareType 2 ignores the title, desc and URL fields; only the bitmap is sent.
        if (shareType == 2) {
            shareFriendImage(activity, bitmap, callback);

        } else if (shareType == 4) {
            // Sends shareUrl as text to a friend, not as a link card.
            shareFriendUrl(activity, shareUrl, callback);
        } else {
            //分享自定义Url
            if (!TextUtils.isEmpty(bannerUrl)) {

                shareFriendUrlImage(activity, title, desc, bannerUrl, coverUrl, callback);
            } else {
                //分享本系列Url
                shareFriendLink(activity, title, desc, ConstantDisplayUtil.getShareBitmap(activity, objType),
                        coverUrl, callback);
            }
        }
    }

    public static void shareFriendImage(Activity activity, Bitmap bitmap,
                                        final ShareCallback callback) {

        // A null bitmap ends the share silently; the callback is not called.
        if (bitmap == null) {
            return;
        }

        String path = ShareCacheUtil.getShareCacheDir(activity)
                + MediaPathUtils.buildTimestampFileName("share", "png");

        WXHelper.shareImageOrWebpage(activity, path, WXHelper.ShareType.friend, null, null, null,
                bitmap, null, callback);
    }


    public static void shareFriendLink(Activity activity, String title, String content,
                                       Bitmap bitmap, String imageUrl, final ShareCallback callback) {

        // Each share gets a new timestamped png path in the share cache folder. This path goes to
        // WXHelper together with the thumbnail bitmap.
        String path = ShareCacheUtil.getShareCacheDir(activity)
                + MediaPathUtils.buildTimestampFileName("share", "png");

        WXHelper.shareImageOrWebpage(activity, path, WXHelper.ShareType.friend,
                title, content, imageUrl, null, bitmap, callback);
    }

    /** 加载自定义的图片 */
    public static void shareFriendUrlImage(final Activity activity, final String title,
                                           final String desc, String imageUrl, final String coverUrl,
                                           final ShareCallback callback) {
        // Sending waits for the thumbnail load, then passes on whatever bitmap the loader
        // delivers.
        ImageUtil2.loadThumbnailAsync(imageUrl, new ImageUtil2.BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                shareFriendLink(activity, title, desc, bitmap, coverUrl, callback);
            }
        });
    }


    /**
     * Sends the URL to a friend as a plain text message.
     */
    public static void shareFriendUrl(Activity activity, String shareUrl, ShareCallback callback) {
        WXHelper.shareText(activity, WXHelper.ShareType.friend, shareUrl, callback);
    }
}
