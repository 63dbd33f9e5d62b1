/*
 * Adds two WeChat share targets, a friend item and a circle item, to the base panel. An image
 * share loads or reuses the cached bitmap and sends the image itself. Any other share sends a link
 * card built from the title, description, icon and link getters. Every share call passes this menu
 * as the result callback.
 */
package share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.library.base.XApplication;
import com.melsanor.i18n.R;

import java.util.ArrayList;

import app.callback3.ObjectCallback;
import app.share4.ShareWechatCircle;
import app.share4.ShareWechatFriend;

public class WeChatShareMenu extends ShareMenu {

    public WeChatShareMenu(Activity activity, ViewGroup parent) {
        super(activity, parent);
    }

    @Override
    public ArrayList createItems() {
        ArrayList items = new ArrayList();
        items.add(new ShareItem(com.melsanor.R.drawable.share_icon_wechat_friend, activity.getString(R.string.share_friend)));
        items.add(new ShareItem(com.melsanor.R.drawable.share_icon_wechat_circle, activity.getString(R.string.share_circle)));
        return items;
    }

    @Override
    public void onItemClick(String tag) {
        boolean isImage = isImageShare();
        // Labels are compared with strings from XApplication.getTopContext rather than activity; a
        // tag matching neither label does nothing.
        if (XApplication.getTopContext().getString(R.string.share_friend).equals(tag)) {
            if (isImage) {
                // If the bitmap load returns null, loadBitmap never calls back and nothing is
                // shared.
                loadBitmap(new ObjectCallback() {
                    @Override
                    public void callback(Object data) {
                        Bitmap bitmap = (Bitmap) data;
                        shareToFriend(bitmap);
                    }
                });
            } else {
                ShareWechatFriend.shareFriendUrlImage(activity, getShareTitle(), getShareDesc(),
                        getShareIcon(), getLinkUrl(), this);
            }
        } else if (XApplication.getTopContext().getString(R.string.share_circle).equals(tag)) {
            if (isImage) {
                loadBitmap(new ObjectCallback() {
                    @Override
                    public void callback(Object data) {
                        Bitmap bitmap = (Bitmap) data;
                        shareToCircle(bitmap);
                    }
                });
            } else {
                ShareWechatCircle.shareCircleUrlImage(activity, getShareTitle(), getShareDesc(),
                        getShareIcon(), getLinkUrl(), this);
            }
        }
    }

    /**
     * Used by onItemClick once a bitmap is in hand; shareToCircle below does the same for the
     * circle target.
     */
    public final void shareToFriend(Bitmap bitmap) {
        ShareWechatFriend.shareFriendImage(activity, bitmap, this);
    }

    public final void shareToCircle(Bitmap bitmap) {
        ShareWechatCircle.shareCircleImage(activity, bitmap, this);
    }
}
