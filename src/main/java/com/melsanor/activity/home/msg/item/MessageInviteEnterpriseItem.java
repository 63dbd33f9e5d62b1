/*
 * Renders an enterprise-invitation message as a text row with accept and refuse buttons that stay
 * visible only while the invitation is pending. A click sends the matching enterprise request. On
 * success the item's MessageInfo is updated in place to status 1 or 2, the row is rebound so the
 * buttons disappear, and a status note is sent for the message. Accepting also prompts a re-login
 * into the named enterprise. When the host is a BaseActivity, its progress bar covers each
 * request.
 */
package com.melsanor.activity.home.msg.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.model.msg.MessageInfo;
import com.melsanor.model.msg.MessageObj;

import app.api.enterprise.EnterpriseRequests;
import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;
import app.homework.result.ResponseBodyWrapper;
import app.login.ReLoginHelper;

public class MessageInviteEnterpriseItem extends MessageTextItem {

    public View operateLayout;
    public TextView allowView;
    public TextView refuseView;

    public MessageInviteEnterpriseItem(ViewGroup parent) {
        super(R.layout.adapter_message_invite_enterprise, parent);
    }

    @Override
    public void bindListeners(Context target) {
        super.bindListeners(target);
        allowView.setOnClickListener(this);
        refuseView.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        super.initViews();
        operateLayout = findViewById(R.id.ll_operate);
        refuseView = findViewById(R.id.tv_refuse);
        refuseView.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.refuse));
        allowView = findViewById(R.id.tv_allow);
        allowView.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.OK));
    }

    @Override
    public void bindData(int position, MessageObj data) {
        super.bindData(position, data);
        // Labels are applied again on each bind, with the same strings that initViews uses.
        allowView.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.OK));
        refuseView.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.refuse));

        // Returning here leaves operateLayout as the previous binding of this recycled row left
        // it.
        if (data == null || data.msgInfo == null) {
            return;
        }
        // Automatically checked invitations never show the buttons, whatever their status.
        if ("1".equals(data.msgInfo.autoCheck)) {
            operateLayout.setVisibility(View.GONE);
            return;
        }
        // Status 0 is pending and shows the buttons; once a reply below sets 1 or 2, the rebind
        // hides them.
        if (NumberUtil.parseInt(data.msgInfo.inviteStatus) != 0) {
            operateLayout.setVisibility(View.GONE);
        } else {
            operateLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_allow) {
            respondInvite(true);
        } else if (id == R.id.tv_refuse) {
            respondInvite(false);
        }
    }

    public final void respondInvite(boolean accept) {
        // message comes from the superclass; without msgInfo nothing is sent and no progress is
        // shown.
        final MessageInfo info = message.msgInfo;
        if (info == null) {
            return;
        }
        showLoading();
        if (accept) {
            EnterpriseRequests.activateEnterprise(info.enterpriseId).subscribe(new NoOpConsumer<ResponseBodyWrapper>() {
                @Override
                public void accept(ResponseBodyWrapper responseBodyWrapper) {
                    hideLoading();
                    // Updating the shared MessageInfo before notifyAdapterItem makes the rebind
                    // read status 1 and hide the buttons.
                    info.inviteStatus = "1";
                    notifyAdapterItem();
                    sendInviteRemark("1");
                    // Only accepting prompts a re-login, passing the enterprise name.
                    ReLoginHelper.showReLogin(activity, info.enterpriseName);
                }
            }, new FailureConsumer() {
                @Override
                public boolean onInterceptHandleException(ErrorInfoBean errorInfoBean) {
                    // Progress is hidden before the default failure handling runs, and that
                    // handling's return value is passed through.
                    hideLoading();
                    return super.onInterceptHandleException(errorInfoBean);
                }
            });
        } else {
            EnterpriseRequests.rejectEnterpriseJoin(info.enterpriseId).subscribe(new NoOpConsumer<ResponseBodyWrapper>() {
                @Override
                public void accept(ResponseBodyWrapper responseBodyWrapper) {
                    hideLoading();
                    info.inviteStatus = "2";
                    notifyAdapterItem();
                    sendInviteRemark("2");
                }
            }, new FailureConsumer() {
                @Override
                public boolean onInterceptHandleException(ErrorInfoBean errorInfoBean) {
                    hideLoading();
                    return super.onInterceptHandleException(errorInfoBean);
                }
            });
        }
    }

    /**
     * 发送邀请回复操作备注
     * @param status 邀请回复状态：1 同意 2 拒绝
     */
    public final void sendInviteRemark(String status) {
        // Subscribed with no handlers, so neither the result nor any error is observed.
        EnterpriseRequests.setMessageStatus(message.id, status).subscribe();
    }

    private void showLoading() {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showProgressBar();
        }
    }

    private void hideLoading() {
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).hideProgressBar();
        }
    }

}
