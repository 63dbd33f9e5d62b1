/*
 * Callback for the group fetch that a live share starts when it lacks a creator name and group
 * title. It shows a progress bar while the request runs. On success it writes the group's title
 * and creator name into the shared live module, rebuilds the share title and description from
 * them, and performs the share.
 */
package app.obraren;

import com.library.base.BaseActivity;
import com.melsanor.model.GroupData;
import com.melsanor.model.share.ShareLiveModule;

import app.http.callback.ApiCallback2;

import app.share4.ShareAction;

public class GroupLoadCallback extends ApiCallback2 {
    public final ShareDialogListener outer;
    public final ShareAction shareAction;

    public GroupLoadCallback(ShareDialogListener wrap, ShareAction shareAction) {
        outer = wrap;
        this.shareAction = shareAction;
    }

    @Override
    public void onStart() {
        if (outer.activity instanceof BaseActivity) {
            ((BaseActivity) outer.activity).showProgressBar();
        }
    }

    @Override
    public void onSuccess(boolean success, Object obj) {
        // The result object is cast to GroupData, so this callback suits group requests only.
        applyGroupData(success, (GroupData) obj);
    }

    public void applyGroupData(boolean success, GroupData groupData) {

        // Without group info nothing is updated and no share happens. A failure likewise ends with
        // only the progress bar hidden.
        if (null != groupData && null != groupData.groupInfo) {
            ShareLiveModule liveModule = outer.liveModule;
            liveModule.groupTitle = groupData.groupInfo.groupTitle;
            liveModule.creatorName = groupData.getCreateName();
            //更新分享内容
            shareAction.setTitle(ObraRenHelper.getLiveShareTitle(outer.activity, outer.elementData, outer.liveModule.groupTitle));
            shareAction.setDesc(ObraRenHelper.getLiveShareContent(outer.activity, outer.elementData,
                            true, outer.liveModule.creatorName, outer.startTs))
                    .share();
        }
    }

    @Override
    public void onFailure(String errCode, String message) {

    }

    @Override
    public void onFinish() {
        if (outer.activity instanceof BaseActivity) {
            ((BaseActivity) outer.activity).hideProgressBar();
        }
    }
}
