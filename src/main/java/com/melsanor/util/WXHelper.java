/*
 * Sends text, web pages and images to WeChat chats or the timeline through the WeChat open SDK,
 * reporting outcomes to a ShareCallback. Each static share entry point builds a new helper bound
 * to one activity and one callback. The helper checks that WeChat is installed, builds a
 * SendMessageToWX request stamped with the current time, and sends it. Image sharing first saves
 * the bitmap to a file. It then sends either a FileProvider URI or the raw path, with a compressed
 * thumbnail for chat shares. registerWithWeChat registers the app once per process and again on
 * each refresh broadcast.
 */
package com.melsanor.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.library.base.XApplication;
import com.library.util.FileUtils;
import com.library.util.ImageUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.melsanor.i18n.R;

import share.ShareCallback;

import java.io.File;

public class WXHelper {

    /**
     * friend maps to the chat scene. Text and web page shares send every other value, auth
     * included, to the timeline. Image shares send nothing for any value other than friend or
     * circle.
     */
    public enum ShareType {
        friend,
        circle,
        auth;
    }

    /**
     * Created in the constructor for this helper; every send and install check goes through it.
     */
    public IWXAPI api;
    public Activity activity;
    /**
     * Receives null after a successful image save, or a localized message when WeChat is missing
     * or the image cannot be saved. It may be null, in which case nothing is reported.
     */
    public ShareCallback callback;

    public WXHelper(Activity activity, ShareCallback cb) {
        this.activity = activity;
        this.callback = cb;
        api = WXAPIFactory.createWXAPI(activity, "YOUR_WX_APP_ID", false);
    }

    /**
     * Static pass-throughs that the save callback in shareImageFile uses to reach this helper's
     * members.
     */
    public static Activity getHostActivity(WXHelper helper) {
        return helper.activity;
    }

    public static void forwardResult(WXHelper helper, String var) {
        helper.notifyResult(var);
    }

    public static void forwardImageToFriend(WXHelper helper, String url, Bitmap bitmap) {
        helper.sendImageToFriend(url, bitmap);
    }

    public static void forwardImageToTimeline(WXHelper helper, String url) {
        helper.sendImageToTimeline(url);
    }

    public boolean supportsFileShare() {
        return true;
    }

    /**
     * Compares the installed WeChat API level with a fixed minimum; shareImageFile sends a content
     * URI only when this check passes.
     */
    public boolean supportsTimelineApi() {
        return api.getWXAppSupportAPI() >= 0x27000D00;
    }

    /**
     * Builds a URI through the app's FileProvider, whose authority is the package name plus
     * .provider, and grants WeChat read access to it. Returns null when the file is null or does
     * not exist.
     */
    public String getFileUri(Context context, File file) {
        if (file != null && file.exists()) {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return uri.toString();
        } else {
            return null;
        }
    }

    public final void notifyResult(String result) {
        if (callback != null) {
            callback.callback(result);
        }
    }

    /**
     * Works on an ARGB_8888 copy, so its own recycles never touch the caller's bitmap. Images
     * taller than 1.618 times their width are cropped to their top part. The result is then scaled
     * so that width times (width plus height) stays near 160000, and the width is never enlarged.
     * Example: 400x1000 crops to 400x647, giving ratio 1.6175. maxWidth is then
     * sqrt(160000/2.6175) = 247, so the output is 247x399.
     */
    public final byte[] compressThumbnail(Bitmap src) {
        src = src.copy(Bitmap.Config.ARGB_8888, false);
        int width = src.getWidth();
        int height = src.getHeight();
        if (height > width * 1.618F) {
            height = (int)(width * 1.618F);
            Bitmap temp = Bitmap.createBitmap(src, 0, 0, width, height);
            src.recycle();
            src = temp;
        }
        float ratio = height * 1f / width;
        int maxWidth = (int)Math.sqrt(160000f / (1 + ratio));
        int outWidth = Math.min(width, maxWidth);
        int outHeight = (int)(ratio * outWidth);
        Bitmap bitmap = Bitmap.createScaledBitmap(src, outWidth, outHeight, true);
        byte[] bytes = ImageUtil.bitmapCompressionByte(bitmap, 32);
        bitmap.recycle();
        src.recycle();
        return bytes;
    }

    public final boolean isWeChatInstalled() {
        return api.isWXAppInstalled();
    }

    /**
     * Saves the bitmap to filePath first. On failure the callback receives the save-failure
     * message and nothing is sent.
     */
    public final void shareImageFile(ShareType shareType, Bitmap bitmap, String filePath) {
        if (!isWeChatInstalled()) {
            notifyResult(XApplication.getInstance().getString(R.string.share_not_install));
            return;
        }
        FileUtils.savePic(bitmap, filePath, new FileUtils.HandlerCallback() {
            @Override
            public void onFailure() {
                forwardResult(WXHelper.this, XApplication.getInstance().getString(R.string.share_save_failure));
            }

            @Override
            public void onSuccess() {
                String uri;
                // supportsFileShare always returns true, so only the WeChat API level decides
                // this; older versions receive the raw file path.
                if (supportsTimelineApi() && supportsFileShare()) {
                    uri = getFileUri(WXHelper.getHostActivity(WXHelper.this), new File(filePath));
                } else {
                    uri = filePath;
                }
                // Chat shares recycle the bitmap inside sendImageToFriend after the thumbnail is
                // built. Timeline shares need no thumbnail, so the bitmap is recycled here before
                // sending.
                if (shareType == ShareType.friend) {
                    forwardImageToFriend(WXHelper.this, uri, bitmap);
                } else if (shareType == ShareType.circle) {
                    bitmap.recycle();
                    forwardImageToTimeline(WXHelper.this, uri);
                }
                // The callback receives null after every successful save.
                forwardResult(WXHelper.this, null);
            }
        });
    }

    /**
     * Sends the image at url to a chat, with a thumbnail made by compressThumbnail; the caller's
     * bitmap cannot be drawn after this call.
     */
    public final void sendImageToFriend(String url, Bitmap bitmap) {
        WXImageObject imageObject = new WXImageObject();
        imageObject.setImagePath(url);
        WXMediaMessage wxMediaMessage = new WXMediaMessage();
        wxMediaMessage.mediaObject = imageObject;
        wxMediaMessage.thumbData = compressThumbnail(bitmap);
        bitmap.recycle();  //NOTICE bitmap中没有用额，可以释放
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = wxMediaMessage;
        // The transaction id is the current time in milliseconds, so two requests made in the same
        // millisecond share an id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * Timeline image shares carry no thumbnail data.
     */
    public final void sendImageToTimeline(final String url) {
        WXImageObject imageObject = new WXImageObject();
        imageObject.setImagePath(url);
        WXMediaMessage wxMediaMessage = new WXMediaMessage();
        wxMediaMessage.mediaObject = imageObject;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = wxMediaMessage;
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }

    /**
     * Uses msg as both the text and the description; no callback fires after sending.
     */
    public final void shareTextMessage(ShareType shareType, String msg) {
        if (!isWeChatInstalled()) {
            notifyResult(XApplication.getInstance().getString(R.string.share_not_install));
            return;
        }
        WXTextObject textObject = new WXTextObject();
        textObject.text = msg;
        WXMediaMessage msgObject = new WXMediaMessage();
        msgObject.mediaObject = textObject;
        msgObject.description = msg;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msgObject;
        if (shareType == ShareType.friend) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        api.sendReq(req);
    }

    /**
     * thumb is attached with setThumbImage as given, without the resizing that compressThumbnail
     * applies.
     */
    public final void shareWebpageMessage(ShareType shareType, String title, String desc, String url,
                                     Bitmap thumb) {
        if (!isWeChatInstalled()) {
            notifyResult(XApplication.getInstance().getString(R.string.share_not_install));
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.setThumbImage(thumb);
        msg.title = title;
        msg.description = desc;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        if (shareType == ShareType.friend) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        api.sendReq(req);
    }

    /**
     * Empty or null text is dropped before any helper is created, so the callback is never called.
     */
    public static void shareText(Activity activity, ShareType shareType, String msg, ShareCallback cb) {
        if (!TextUtils.isEmpty(msg)) {
            new WXHelper(activity, cb).shareTextMessage(shareType, msg);
        }
    }

    /**
     * A non-null bitmap selects an image share, saved to the path in url. Otherwise a web page
     * share of webUrl is sent; title, desc, webUrl and thumb apply only to that web page share.
     */
    public static void shareImageOrWebpage(Activity activity, String url, ShareType shareType,
                                           String title, String desc, String webUrl, Bitmap bitmap,
                                           Bitmap thumb, ShareCallback cb) {
        if (bitmap != null) {
            new WXHelper(activity, cb).shareImageFile(shareType, bitmap, url);
        } else {
            new WXHelper(activity, cb).shareWebpageMessage(shareType, title, desc, webUrl, thumb);
        }
    }

    /**
     * The lock and the registered flag ensure the app is registered, and the refresh receiver
     * installed, at most once per process. The flag is set before registering, so if that first
     * attempt throws, later calls do not try again.
     */
    public static synchronized void registerWithWeChat(Context context) {
        if (registered) return;

        registered = true;
        IWXAPI wxapI =
                WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
        wxapI.registerApp("YOUR_WX_APP_ID");
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                wxapI.registerApp("YOUR_WX_APP_ID");
            }
        };
        // Re-register with WeChat whenever it asks apps to refresh
        IntentFilter filter =
                new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        ReceiverRegisterUtil.registerReceiver(context, receiver, filter);
    }

    /**
     * Process-wide flag set by the first registerWithWeChat call.
     */
    public static boolean registered = false;
}
