/*
 * Shares to WeChat Moments in one of four ways, chosen by shareType and bannerUrl. shareType 2
 * shares the bitmap as an image, and 4 shares shareUrl as plain text. Any other type shares a link
 * card. Its thumbnail is either loaded from bannerUrl or, when bannerUrl is empty, taken from a
 * built-in bitmap for objType. The link card's image URL is coverUrl, and its title and
 * description come from title and desc.
 */
package app.share4;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.melsanor.constants.ConstantDisplayUtil;
import com.melsanor.util.ImageUtil2;
import com.melsanor.util.MediaPathUtils;
import com.melsanor.util.ShareCacheUtil;
import com.melsanor.util.WXHelper;

import share.ShareCallback;

/** 朋友圈*/
public class ShareWechatCircle extends ShareAction {

    @Override
    public void share() {

        if (shareType == 2) {
            shareCircleImage(activity, bitmap, callback);

        } else if (shareType == 4) {
            // Sends shareUrl as text, not as a link card.
            shareCircleUrl(activity, shareUrl, callback);
        } else {
            //分享自定义Url
            if (!TextUtils.isEmpty(bannerUrl)) {

                shareCircleUrlImage(activity, title, desc, bannerUrl, coverUrl, callback);
            } else {
                //分享本系列Url
                shareCircleLink(activity, title, desc, ConstantDisplayUtil.getShareCircleBitmap(activity, objType),
                        coverUrl, callback);
            }
        }
    }

    public static void shareCircleImage(Activity activity, Bitmap bitmap,
                                        final ShareCallback callback) {
        // A null bitmap ends the share silently; the callback is not called.
        if (bitmap == null) {
            return;
        }

        // Builds a timestamped png name in the share cache folder. This path is passed to WXHelper
        // with the bitmap.
        String path = ShareCacheUtil.getShareCacheDir(activity)
                + MediaPathUtils.buildTimestampFileName("share", "png");

        WXHelper.shareImageOrWebpage(activity, path, WXHelper.ShareType.circle, null, null, null,
                bitmap, null, callback);
    }

    public static void shareCircleLink(Activity activity, String title, String content,
                                       final Bitmap bitmap, String imageUrl, ShareCallback callback) {

        String path = ShareCacheUtil.getShareCacheDir(activity)
                + MediaPathUtils.buildTimestampFileName("share", "png");

        WXHelper.shareImageOrWebpage(
                activity,
                path,
                WXHelper.ShareType.circle,
                title, content, imageUrl, null,
                bitmap, callback);
    }

    /** 加载自定义的图片 */
    public static void shareCircleUrlImage(final Activity activity,
                                           final String title, final String desc, String imageUrl,
                                           final String coverUrl, final ShareCallback callback) {
        // The share runs only when the thumbnail load calls back, using whatever bitmap it
        // delivers.
        ImageUtil2.loadThumbnailAsync(imageUrl, new ImageUtil2.BitmapCallback() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                shareCircleLink(activity, title, desc, bitmap, coverUrl, callback);
            }
        });
    }


    /**
     * Sends the URL to Moments as a plain text message.
     */
    public static void shareCircleUrl(Activity activity, String shareUrl, ShareCallback callback) {
        WXHelper.shareText(activity, WXHelper.ShareType.circle, shareUrl, callback);
    }
}
