/*
 * Keeps the invitation model parsed from a launch record and runs the server calls that answer it.
 * parseModel must run first: the getters fall back to empty strings, and joinEnterprise and
 * rejectEnterprise do nothing while the model is null. A successful join or reject is followed by
 * a message-status update ("1" joined, "2" rejected) that is subscribed without observers. Only
 * the join passes the enterprise name on to its consumer.
 */
package app.enterprise;

import android.text.TextUtils;

import com.library.util.JsonUtil;
import com.melsanor.support.log.UMULog;
import com.melsanor.util.dialog.launch.base.DialogReadType;

import app.api.enterprise.EnterpriseRequests;
import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;
import app.guide.DialogLauncher;
import app.homework.result.ResponseBodyWrapper;

/**
 * 设置邀请状态时presenter
 */
public class EnterpriseInvitePresenter {

    /**
     * Replaced on every parseModel call and read again inside the response callbacks, so those
     * callbacks see whichever model is current when the response arrives.
     */
    public EnterpriseInviteModel model;

    public String getEnterpriseName() {
        if (model != null && !TextUtils.isEmpty(model.enterpriseName)) {
            return model.enterpriseName;
        }
        return "";
    }

    public String getEnterpriseLogo() {
        if (model != null && !TextUtils.isEmpty(model.enterpriseLogo)) {
            return model.enterpriseLogo;
        }
        return "";
    }

    public boolean parseModel(String data) {
        // When Json2Object returns null, model is cleared and false is returned, discarding any
        // model from an earlier call.
        model = JsonUtil.Json2Object(data, EnterpriseInviteModel.class);
        return model != null;
    }

    public void joinEnterprise(NoOpConsumer<String> consumer) {
        if (model == null) {
            return;
        }
        EnterpriseRequests.activateEnterprise(model.enterpriseId)
                .subscribe(new NoOpConsumer<ResponseBodyWrapper>() {
                    @Override
                    public void accept(ResponseBodyWrapper wrapper) {
                        super.accept(wrapper);
                        UMULog.d("EntAddAccountNotifyModel", "joinEnterprise SuccessConsumer : " + wrapper);
                        // report joined
                        EnterpriseRequests.setMessageStatus(model.messageId, "1").subscribe();
                        // Called right after the status update is sent, not after it completes.
                        consumer.accept(model.enterpriseName);
                    }
                }, new FailureConsumer() {
                    @Override
                    public boolean onInterceptHandleException(FailureConsumer.ErrorInfoBean errorInfoBean) {
                        UMULog.e("EntAddAccountNotifyModel", "joinEnterprise FailureConsumer : " + errorInfoBean);
                        // Logs, then leaves the decision to FailureConsumer's default handling.
                        return super.onInterceptHandleException(errorInfoBean);
                    }
                });
    }

    public void reportInviteShown() {
        // Posts the shown status for this dialog type, with null as the second argument, whether
        // or not the user answered.
        DialogLauncher.postReadStatus(DialogReadType.INVITE_TO_JOIN_ENTERPRISE_SHOW.value, null);
    }

    public void rejectEnterprise() {
        if (model == null) {
            return;
        }
        EnterpriseRequests.rejectEnterpriseJoin(model.enterpriseId)
                .subscribe(new NoOpConsumer<ResponseBodyWrapper>() {
                    @Override
                    public void accept(ResponseBodyWrapper wrapper) {
                        super.accept(wrapper);
                        UMULog.d("EntAddAccountNotifyModel", "rejectJoinEnterprise SuccessConsumer : " + wrapper);
                        // report rejected
                        EnterpriseRequests.setMessageStatus(model.messageId, "2").subscribe();
                    }
                }, new FailureConsumer() {
                    @Override
                    public boolean onInterceptHandleException(FailureConsumer.ErrorInfoBean errorInfoBean) {
                        UMULog.e("EntAddAccountNotifyModel", "rejectJoinEnterprise FailureConsumer : " + errorInfoBean);
                        return super.onInterceptHandleException(errorInfoBean);
                    }
                });
    }
}
