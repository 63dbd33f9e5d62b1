/*
 * Edits the share title and description of an enroll held in the shared group data. saveShare
 * sends both trimmed texts to the server under the enroll id. Only on success does it copy them
 * into the enroll's setup, creating the setup and share objects when they are missing. It then
 * posts an EnrollState event carrying the enroll and closes the page.
 */
package com.melsanor.activity.expand.set.share;

import android.content.Intent;

import com.melsanor.constants.ShareHelper;
import com.melsanor.http.HttpRequestData;
import com.melsanor.i18n.R;
import com.melsanor.model.Enroll;
import com.melsanor.model.SessionSetupBean;
import com.melsanor.model.ShareBean;

import app.event.EnrollState;

import app.http.callback.ApiCallback2;

import org.greenrobot.eventbus.EventBus;

/**
 * 分享文案设置页
 * 
 */

public class ShareEnrollActivity extends ShareBaseActivity {

    /**
     * Copied from the enroll in onIntentEvent and used as the target of the update request.
     */
    public String enrollId;

    @Override
    public void saveShare() {
        // The page closes only after a successful update; failure leaves the local
        // data untouched.
        HttpRequestData.updateSetup(enrollId, getTitleText(), getContentText(), new ApiCallback2<String>() {
            @Override
            public void onSuccess(boolean isOwner, String data) {
                // Missing setup or share objects are created so the new texts have somewhere to be
                // stored.
                if (shareData.enroll.setupInfo == null) {
                    shareData.enroll.setupInfo = new SessionSetupBean();
                }
                if (shareData.enroll.setupInfo.share == null) {
                    shareData.enroll.setupInfo.share = new ShareBean();
                }
                shareData.enroll.setupInfo.share.wxShareTitle = getTitleText();
                shareData.enroll.setupInfo.share.wxShareDesc = getContentText();

                // Listeners receive the updated enroll object itself through the event.
                EnrollState event = new EnrollState("enroll");
                event.enroll = shareData.enroll;
                EventBus.getDefault().post(event);
                finish();
            }

            @Override
            public void onFailure(String errorMsg, String errorCode) {
                // The request's own toast tells the user; the page stays open for another try.
            }

            @Override public void onStart() {
                showProgressBar();
            }

            @Override public void onFinish() {
                hideProgressBar();
            }
        });
    }

    @Override
    public void onIntentEvent(Intent intent) {
        super.onIntentEvent(intent);

        // The base class may already have finished with null data; this check also closes the page
        // when the group data holds no enroll.
        Enroll enroll = shareData == null ? null : shareData.enroll;
        if (enroll == null) {
            finish();
            return;
        }
        enrollId = enroll.enrollId;
    }

    @Override
    public String getDefaultContent() {
        return ShareHelper.getEnrollShareContent(activity, shareData);

    }

    @Override
    public String getDefaultTitle() {
        return ShareHelper.getEnrollShareTitle(activity, shareData);
    }

    @Override
    public String getActionBarTitle() {
        return getString(R.string.share_notification_set);
    }
}
