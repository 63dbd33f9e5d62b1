/*
 * Handles share sheet item clicks for a live element, using the module, element and start time
 * captured when the sheet was built. Items 1 and 2 may defer to a group fetch, and item 4 fills a
 * QR code action from element and module fields. Unlisted items return false without touching the
 * action.
 */
package app.obraren;

import android.app.Activity;
import android.text.TextUtils;

import com.melsanor.bean.ElementDataBean;
import com.melsanor.http.api.body.ApiGroupGetWrap;
import com.melsanor.model.share.ShareLiveModule;

import app.sharemenu.ShareSheet;

import app.share4.ShareAction;
import app.share4.ShareQrCode;

public class ShareDialogListener implements ShareSheet.ItemHandler {
    public final ShareLiveModule liveModule;
    public final ElementDataBean elementData;
    public final boolean isLive;
    public final Activity activity;
    public final Integer startTs;

    public ShareDialogListener(ShareLiveModule liveModule, ElementDataBean elementData, boolean isLive, Activity activity, Integer startTs) {
        this.liveModule = liveModule;
        this.elementData = elementData;
        this.isLive = isLive;
        this.activity = activity;
        this.startTs = startTs;
    }

    @Override
    @SuppressWarnings("all")
    public boolean handle(ShareSheet thizSheet, int shareItem, ShareAction shareAction) {
        boolean result = false;

        switch (shareItem) {
            case 1:
            case 2:
                // Only when the live is ready and both the creator name and group title are empty.
                // Returning true here leaves the share to GroupLoadCallback.
                if (isLive && (TextUtils.isEmpty(liveModule.creatorName) && TextUtils.isEmpty(liveModule.groupTitle))) {
                    //需要获取group的数据来自动更新分享数据
                    ApiGroupGetWrap.getGroup(liveModule.groupId,
                            true,
                            false, true, new GroupLoadCallback(this, shareAction));
                    return true;
                }
                break;

            case 4:
                // The cast throws ClassCastException unless the action for item 4 is a
                // ShareQrCode.
                ShareQrCode shareQrCode = (ShareQrCode) shareAction;
                shareQrCode.setTitle6(liveModule.groupId).setUrl(elementData.share_card_view)
                        .setDesc3(elementData.shareQrc)
                        .setImageUrl2(liveModule.groupTitle)
                        .setLink(elementData.title);
                return result;

            case 8:
                break;

            default:
                return false;
        }
        // Reached by items 1 and 2 when no fetch is needed, and by item 8. result is never
        // changed, so these cases return false.
        shareAction.setTitle(elementData.title);
        return result;
    }
}
