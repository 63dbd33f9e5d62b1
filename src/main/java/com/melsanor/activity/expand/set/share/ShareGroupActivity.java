/*
 * Edits the share title and description of a group. saveShare sends both trimmed texts as a JSON
 * body to the group setup request. On success it copies them into the group's setup, creating the
 * setup when it is missing, posts an EnrollState event carrying the group info and closes the
 * page. A failed request also closes the page but leaves the local setup unchanged.
 */
package com.melsanor.activity.expand.set.share;

import com.melsanor.constants.ShareHelper;
import com.melsanor.http.HttpRequestData;
import com.melsanor.i18n.R;
import com.melsanor.model.GroupSetup;

import app.event.EnrollState;

import app.http.callback.ResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

/**
 * 分享文案设置页
 */
public class ShareGroupActivity extends ShareBaseActivity {

    @Override
    public void saveShare() {
        // The JSON keys match the setup fields that the success path writes locally.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("wxShareTitle", getTitleText());
            jsonObject.put("wxShareDesc", getContentText());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpRequestData.updateGroupSetup(groupId, jsonObject.toString(), new ResponseHandler() {
            @Override
            public void onEnd() {
                hideProgressBar();
            }

            @Override
            public void onStart() {
                showProgressBar();
            }

            @Override
            public void sendFailure(boolean isSessionProtocol, String errorMsg, String errorCode, String requestId) {
                // Unlike success, this path closes the page without touching the local data or
                // posting an event.
                finish();
            }

            @Override
            public void sendSuccess(boolean isSessionProtocol, String result, String requestId) {
                if (shareData.groupInfo.setup == null) {
                    shareData.groupInfo.setup = new GroupSetup();
                }
                shareData.groupInfo.setup.wxShareTitle = getTitleText();
                shareData.groupInfo.setup.wxShareDesc = getContentText();

                EnrollState event = new EnrollState("group");
                // The event carries the same group info object that was just updated.
                event.group = shareData.groupInfo;
                EventBus.getDefault().post(event);
                finish();
            }
        });
    }

    @Override
    public String getDefaultContent() {
        // The defaults here come from the group info alone, which the base class requires to be
        // present.
        return ShareHelper.getGroupShareDesc(activity, shareData.groupInfo);

    }

    @Override
    public String getDefaultTitle() {
        return ShareHelper.getGroupShareTitle(activity, shareData.groupInfo);
    }

    @Override
    public String getActionBarTitle() {
        return getString(R.string.share_notification_set);
    }
}
