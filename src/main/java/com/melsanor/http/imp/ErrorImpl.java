/*
 * Implements the network layer's UI callbacks for API errors by showing dialogs, toasts or pages.
 * Most handlers use the top activity from XApplication and do nothing when there is none or it is
 * finishing. Only otherDialog posts its own work to the UI thread; the others act on the calling
 * thread. Interception codes are not shown to the user; they are turned into a user level on the
 * UserSession service.
 */
package com.melsanor.http.imp;

import app.session.host.GroupDataProvider;

import android.app.Activity;
import android.text.TextUtils;

import com.library.base.XApplication;
import com.library.util.OS;
import com.library.util.ToastUtil;
import com.sankuai.waimai.router.Router;
import com.melsanor.i18n.R;
import com.melsanor.support.log.UMULog;
import com.melsanor.util.ActivityNavigator;

import errorurl.ErrorUrlBean;

import app.event.StringHolder;
import app.event.FlagKey;

import app.dialog3.DialogHelper;

import app.callbacks.UserSession;

import app.router3.RouterHelper;

import org.greenrobot.eventbus.EventBus;

import app.network.NetworkUiCallback;

/**
 * API 网络错误弹窗
 */
public class ErrorImpl implements NetworkUiCallback {

    /**
     * 合作权限被拒绝时展示提示弹窗
     *
     * @param message message
     */
    @Override
    public void cooperatePermissionRefuse(final String message) {
        Activity activity = XApplication.getInstance().getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        DialogHelper.showCancelable(activity, "",
                message, "", activity.getString(R.string.OK), false,
                null, (dialog, which) -> {
                    // On OK, an activity that implements GroupDataProvider and has a non-empty
                    // group id posts a FlagKey first. The app then returns to the main index with
                    // the activity stack cleared.
                    if (activity instanceof GroupDataProvider) {
                        String groupId = ((GroupDataProvider) activity).getGroupId();
                        if (!TextUtils.isEmpty(groupId)) {
                            EventBus.getDefault().post(new FlagKey(true, groupId));
                        }
                    }
                    ActivityNavigator.goMainIndexCleared(activity);
                });
    }

    /**
     * 打开固定错误页面
     *
     * @param code code
     */
    @Override
    public void jumpErrorWebView(int code) {
        // Uses the application context rather than an activity, so the error page opens even when
        // there is no top activity.
        String url = ErrorUrlBean.getInstance().buildErrorUrl(code);
        UMULog.e("ErrorImpl", "jumpErrorWebView : " + url);
        RouterHelper.openUri(XApplication.getInstance().getApplicationContext(), url);
    }

    @Override
    public void otherDialog(final int code, final String message) {
        // The activity lookup runs inside the UI-thread task, so the top activity is checked when
        // the dialog is about to be shown.
        OS.runOnUiThread(() -> {
            Activity activity = XApplication.getInstance().getTopActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            DialogHelper.showTwoButtonDialog(activity, "",
                    message, "", activity.getString(R.string.OK),
                    null, (dialog, which) -> {
                        // Only code 10812 does something on OK, posting a new StringHolder event;
                        // other codes post nothing.
                        if(code == 10812) {
                            EventBus.getDefault().post(new StringHolder());
                        }
                    }
            );
        });
    }

    @Override
    public void showLimitFlowActivity() {
        Activity activity = XApplication.getInstance().getTopActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ActivityNavigator.goStatsWait(activity);
    }

    @Override
    public void showNetError() {
        ToastUtil.showText(XApplication.getAppContext().getString(R.string.Connection_Error));
    }

    /**
     * 根据拦截码设置用户等级
     *
     * @param code code
     */
    @Override
    public void showNetInterceptDialog(int code) {
        // No dialog is shown here. 20000 sets user level 0, 20200 sets level 1, and any other code
        // is ignored.
        switch (code) {
            case 20000:
                ((UserSession) Router.getService(UserSession.class)).setUserLevel(0);
                break;
            case 20200:
                ((UserSession) Router.getService(UserSession.class)).setUserLevel(1);
                break;
            default:
                break;
        }
    }
}
