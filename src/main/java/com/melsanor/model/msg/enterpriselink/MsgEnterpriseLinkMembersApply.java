/*
 * Renders a pending-review request to join an enterprise and lets the user withdraw it. The left
 * button is enabled and coloured only while msgInfo reports an active application. A click shows a
 * confirmation dialog, and confirming runs the withdrawal request. That request shows a progress
 * bar on activities that support one. On success it clears the apply status, which disables the
 * button on the next render, and it notifies the caller. On failure it shows a toast.
 */
package com.melsanor.model.msg.enterpriselink;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.library.base.XApplication;
import com.library.util.ToastUtil;
import com.melsanor.i18n.R;
import com.melsanor.model.msg.MsgBase;
import com.melsanor.support.log.UMULog;

import app.homework.result.ResponseBodyWrapper;

import app.callback3.ObjectCallback;

import app.span.NullSafeSpannableBuilder;

import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;

import app.dialog3.DialogHelper;

import ui.progress.ProgressIndicator;

/**
 * 待审核状态的消息数据
 */
public class MsgEnterpriseLinkMembersApply extends MsgEnterpriseLinkBase {
    private static final String TAG = "LinkMembersApply";
    private static volatile MsgBase defaultInstance;

    /**
     * Lazily creates one shared instance. Its inherited msgInfo is what the button state and the
     * withdrawal read.
     */
    public static MsgBase getDefault() {
        if (defaultInstance == null) {
            synchronized (MsgEnterpriseLinkMembersApply.class) {
                if (defaultInstance == null) {
                    defaultInstance = new MsgEnterpriseLinkMembersApply();
                }
            }
        }
        return defaultInstance;
    }

    @Override
    public int getViewType() {
        return 16;
    }

    /**
     * 消息列表title
     */
    @Override
    public NullSafeSpannableBuilder getTitle(Context context) {

        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        // The state label is bracketed first and then coloured over its whole length, brackets
        // included. A space and the join-submitted sentence follow.
        SpannableString string = new SpannableString(String.format("[%s]", context.getString(R.string.messages_ent_link_state_wait_review)));
        string.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, com.melsanor.support.ui.R.color.Text2)), 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(string);
        builder.append(" ");
        builder.append(context.getString(R.string.messages_ent_link_apply_to_join_submitted, getEnterpriseName()));
        return builder;
    }

    /**
     * 卡片内容
     */
    @Override
    public CharSequence getContent(Context context) {
        String name = getEnterpriseName();
        // The description format takes the enterprise name in five places, so the same value is
        // passed five times.
        return context.getString(R.string.messages_ent_link_wait_review_describe, name, name, name, name, name);
    }

    @Override
    public String getLeftButtonText(Activity activity) {
        return activity.getString(R.string.messages_ent_link_withdraw_apply);
    }

    @Override
    public int getLeftButtonTextColorResId(Activity activity) {
        // The enabled and disabled colours follow the same check that getLeftButtonEnable uses, so
        // the look matches whether the button can be clicked.
        if (isEnableWithdrawal()) {
            return com.melsanor.support.ui.R.color.SubColor;
        }
        return com.melsanor.support.ui.R.color.Text3;
    }

    @Override
    public boolean getLeftButtonEnable() {
        return isEnableWithdrawal();
    }

    /**
     * 撤回申请，先弹窗确认
     */
    @Override
    public void onLeftButtonClick(Activity activity, ObjectCallback callback) {
        if (msgInfo == null) {
            return;
        }
        // Nothing is sent until the user confirms; the positive button calls invitationWithdraw
        // with the enterprise id read from msgInfo at that moment.
        DialogHelper.showTwoButtonDialog(
                activity,
                activity.getString(R.string.messages_ent_link_withdraw_apply),
                activity.getString(R.string.messages_ent_link_withdraw_dialog_title),
                activity.getString(R.string.Cancel),
                activity.getString(R.string.OK),
                null,
                (dialog, which) -> {
                    invitationWithdraw(activity, msgInfo.enterpriseId, callback);
                }
        );
    }

    /**
     * 是否可以撤回申请
     */
    private boolean isEnableWithdrawal() {
        return msgInfo != null && msgInfo.isApplyStatus();
    }

    private void invitationWithdraw(Activity activity, String enterpriseId, ObjectCallback callback) {
        // An empty id skips the request, so no progress bar appears and the callback is not
        // called.
        if (TextUtils.isEmpty(enterpriseId)) {
            return;
        }
        InviteModelKt.withdrawInvitation(enterpriseId)
                .doOnSubscribe(disposable -> {
                    if (activity instanceof ProgressIndicator) {
                        ((ProgressIndicator) activity).showProgressBar();
                    }
                })
                .doFinally(() -> {
                    // doFinally runs after both success and failure. The isFinishing check keeps
                    // the progress UI of a closing activity from being touched.
                    if (!activity.isFinishing() && activity instanceof ProgressIndicator) {
                        ((ProgressIndicator) activity).hideProgressBar();
                    }
                })
                .subscribe(new NoOpConsumer<ResponseBodyWrapper>() {
                            @Override
                            public void accept(ResponseBodyWrapper response) {
                                UMULog.d(TAG, "sendSuccess : " + response);
                                if (msgInfo != null) {
                                    // Clearing the flag makes isEnableWithdrawal false, which
                                    // greys out and disables the button; the callback with null
                                    // then lets the caller refresh.
                                    msgInfo.setApplyStatus(false);
                                }
                                if (callback != null) {
                                    callback.callback(null);
                                }
                            }
                        },
                        new FailureConsumer() {
                            @Override
                            public boolean onInterceptHandleException(@NonNull ErrorInfoBean errorInfoBean) {
                                UMULog.e(TAG, "sendFailure : " + errorInfoBean);
                                // This error code gets its own withdraw-failed toast, and
                                // returning true marks it as handled so the default handling is
                                // skipped.
                                if ("10401002".equals(errorInfoBean.getErrorCode())) {
                                    ToastUtil.showText(XApplication.getTopContext().getString(R.string.messages_ent_link_withdraw_failed));
                                    return true;
                                }
                                String msg = errorInfoBean.getErrorMessage();
                                ToastUtil.showText(TextUtils.isEmpty(msg) ? XApplication.getTopContext().getString(com.melsanor.i18n.R.string.service_error) : msg);
                                // Other errors show the server message, or the generic service
                                // error when that message is empty, and then still go through the
                                // parent handling.
                                return super.onInterceptHandleException(errorInfoBean);
                            }
                        });
    }

}
