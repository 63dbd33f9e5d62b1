/*
 * Implements the app's user session hooks: login state, forced logout, profile refresh,
 * multi-factor routing and recovery after an account error. setUserLevel clears the token, finds
 * the root of the top activity and, on the UI thread, passes the event to onKickOutResult, which
 * shows either the logout dialog or the relogin dialog. The two dialog flags are shared state:
 * each show method sets its flag and refuses to run while it is set, and the matching dismiss or
 * confirm handler clears it. trackEvent turns an MFA challenge into the authenticator web page,
 * the MFA code page or a bind page. reportCrash either posts a password-reset event, or saves the
 * MFA token and then reloads the profile and restarts at the home screen.
 */
package com.melsanor.activity.service;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import account.AccountHelper;
import app.http.callback.ApiCallback2;
import org.greenrobot.eventbus.EventBus;
import app.callbacks.UserSession;
import app.dialog3.DialogHelper;
import events.PasswordResetEvent;
import app.fontsettings.FontSizeSync;
import app.fontsettings.LanguageSync;
import app.hybrid2.WebViewHelper;
import navigation.Navigator;
import app.router2.FlutterRouter;
import app.watermark.WaterMarkConfigDelegate;

import com.library.base.XApplication;
import com.library.util.AppInfo;
import com.library.util.HostUtil;
import com.library.util.JsonUtil;
import com.melsanor.account.mfa.MultiFactorAuthenticationActivity;
import com.melsanor.account.reset.PasswordResetActivity;
import com.melsanor.account.utils.MFAManager;
import com.melsanor.activity.login.AchievementActivity;
import com.melsanor.activity.login.LoginActivity;
import com.melsanor.activity.login.SplashActivity;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.dao.Teacher;
import com.melsanor.http.api.body.profile.ApiProfileGetWrap;
import com.melsanor.i18n.R;
import com.melsanor.model.TeacherBean;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ErrorCode;
import com.melsanor.util.NavigationUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 账号模块相关接口的实现
 */
public class AccountService implements UserSession {

    /**
     * Set by showReloginDialog and cleared by its dismiss or confirm handler, so repeated
     * kick-outs show only one relogin dialog at a time; logoutDialogShowing does the same for the
     * logout dialog.
     */
    public boolean reloginDialogShowing;
    public boolean logoutDialogShowing;

    @Override
    public boolean isLoggedIn() {
        return Teacher.isOnUSE();
    }

    @Override
    public void login(Activity activity) {
        NavigationUtil.goAccountClose(activity);
    }

    /**
     * 账号异常时的强制退出处理
     */
    @Override
    public synchronized void setUserLevel(int event) {
        // synchronized, so concurrent account-error reports clear the token and schedule dialogs
        // one at a time; with no top activity nothing happens, and the token is not cleared
        // either.
        Activity activity = XApplication.getInstance().getTopActivity();
        if (activity == null) {
            return;
        }
        UMULog.e("CurrentActivity", activity.getClass().getName());
        // On the login, achievement, password reset and splash screens the token is kept and no
        // dialog is shown.
        if ((activity instanceof LoginActivity)
                || (activity instanceof AchievementActivity)
                || (activity instanceof PasswordResetActivity)
        ) {
            return;
        } else if (activity instanceof SplashActivity) {
            return;
        }
        AccountHelper.clearToken();
        // Walks up to the outermost parent, so the root of an embedded activity shows the dialog;
        // a finishing root gets no dialog, although the token is already cleared.
        while (activity.getParent() != null) {
            activity = activity.getParent();
        }
        if (!activity.isFinishing()) {
            Activity finalActivity = activity;
            // Dialogs have to be built on the main thread, and callers of this method are not tied
            // to it; finalActivity exists because the lambda needs an effectively final variable.
            activity.runOnUiThread(() -> onKickOutResult(event, finalActivity));
        }
    }

    @Override
    public void showDialog(Activity activity, String title, Integer type, String content) {
        UMULog.e("TempService", activity + " *** " + title + " *** " + type + " *** " + content);
        Navigator.LoginHelper.show(activity, title, type, content);
    }

    @Override
    public void openLink(Activity activity, String side) {
        NavigationUtil.goPasswordChange(activity, side);
    }

    @Override
    public void runOnUiThread(final Runnable runnable) {
        // Despite its name this does not post to the UI thread: it requests the profile and runs
        // the runnable from onFinish once the request ends, and the success result reaches only an
        // empty handler.
        ApiProfileGetWrap.getInstance().getProfile(false, true, new ApiCallback2() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(boolean isCache, Object result) {
                onTeacherSuccess(isCache, (TeacherBean) result);
            }

            public void onTeacherSuccess(boolean isCache, TeacherBean teacherBean) {
            }

            @Override
            public void onFailure(String msg, String code) {
            }

            @Override
            public void onFinish() {
                runnable.run();
            }
        });
    }

    @Override
    public Object getUser() {
        Teacher teacher = Teacher.newInstance();
        // Teacher.newInstance can return null, and then this method returns null instead of a
        // network object.
        if (teacher != null) {
            UMULog.e("UserUtil.getInstance().attachCallback(), enterpriseId = " + teacher.enterpriseId);
        }
        if (teacher == null) {
            return null;
        }
        return teacher.toNetObj();
    }

    @Override
    public boolean isGuest() {
        Teacher.newInstance();
        return Teacher.uasrEnabled();
    }

    @Override
    public void startForResult(Activity activity, int requestCode) {
        NavigationUtil.goBindResult(activity, requestCode);
    }

    @Override
    public void trackEvent(Context context, JSONObject params, String source) {

        // 解析出 sessionCode
        MFAManager.AuthenticationType type = MFAManager.AuthenticationType.valueOf(params.optInt("code"));
        // code picks the authentication type, and the session code comes from the same params;
        // every route below carries that session code.
        String sessionCode = MFAManager.extractSessionCode(params);

        if (type == MFAManager.AuthenticationType.AUTHENTICATOR) {
            // All WebView cookies are cleared before the authenticator page opens, so it starts
            // with no cookies from earlier web sessions.
            WebViewHelper.clearAllCookies(context);

            String url = buildAuthenticatorUrl(sessionCode, source);

            new UmuWebActivity.WebActivityBuilder(context, url).open();
            return;
        }

        // Only is_bind equal to 1 counts as bound; a missing value reads as 0.
        boolean isBind = params.optInt("is_bind") == 1;
        if (type == MFAManager.AuthenticationType.EMAIL) {
            // Email 方式
            if (isBind) {
                // 已绑定邮箱
                Object bindDataObj = params.opt("bind_data");
                // If bind_data is not an object or its email is blank, no return is reached and
                // the method ends without opening any page.
                if (bindDataObj instanceof JSONObject) {
                    JSONObject bindJson = (JSONObject) bindDataObj;
                    String email = bindJson.optString("email");
                    if (!email.trim().isEmpty()) {
                        HashMap<String, Object> attrs = new HashMap<>();
                        attrs.put("email", email);
                        MultiFactorAuthenticationActivity.Companion.openMfaPage(context, type, sessionCode, JsonUtil.map2Json(attrs));
                        return;
                    }
                }
            } else {
                // An unbound email goes to the email bind-state page, with source set to mfa and
                // the session code attached.
                HashMap<String, Object> params1 = new HashMap<>();
                params1.put("source", "mfa");
                params1.put("sessionCode", sessionCode);
                FlutterRouter.routeUrl(context, "umu://profile/email/bindstate", params1, 0, null);
                return;
            }
        } else if (type == MFAManager.AuthenticationType.SMS) {
            if (isBind) {
                // 已绑定手机号
                Object object = params.opt("bind_data");
                if (object instanceof JSONObject) {
                    JSONObject json = (JSONObject) object;
                    String phone = json.optString("phone");
                    String areaCode = json.optString("area_code");

                    // A blank phone opens nothing; the area code is passed as read, even when it
                    // is empty.
                    if (!phone.trim().isEmpty()) {
                        HashMap<String, Object> attrs = new HashMap<>();
                        attrs.put("phone", phone);
                        attrs.put("area_code", areaCode);

                        MultiFactorAuthenticationActivity.Companion.openMfaPage(context, type, sessionCode, JsonUtil.map2Json(attrs));
                    }
                }
                // A bound SMS user always stops here, so the bind flow below runs only when no
                // phone is bound.
                return;

            }
            // An unbound SMS user opens the bind flow with MFA on and this session code; types
            // other than authenticator, email and SMS reach no branch and do nothing.
            NavigationUtil.goBindResultWithMfa(context, 1, true, sessionCode);
        }

    }

    @Override
    public void reportCrash(int code, String reason, String mfaToken, String source) {
        // A password-reset code is only posted as a PasswordResetEvent for subscribers; no token
        // is saved, cached accounts stay, and no profile reload runs.
        if (ErrorCode.Account.needResetPassword(code)) {
            // 账号被重置密码
            PasswordResetEvent ev = new PasswordResetEvent(code, reason, source);
            EventBus.getDefault().post(ev);
            return;
        } else if (!TextUtils.isEmpty(mfaToken) && !"null".equals(mfaToken)) {
            // 保存 MFA Token
            AccountHelper.saveMfaToken(mfaToken);
        } else {
            // A missing token, whether empty or the literal string "null", throws only in debug
            // builds; release builds go on to clear accounts and reload without saving a token.
            if (AppInfo.isDebug()) {
                throw new RuntimeException("mfa token is empty!");
            }
        }

        // 清除缓存的账号信息
        Teacher.clearEnterAccounts();

        // The reset work sits in onFinish, and the success result reaches only an empty handler.
        ApiProfileGetWrap.getInstance().getProfile(false, false, new ApiCallback2() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(boolean isCache, Object result) {
                onTeacherSuccess(isCache, (TeacherBean) result);
            }

            public void onTeacherSuccess(boolean isCache, TeacherBean teacherBean) {
            }

            @Override
            public void onFailure(String msg, String code) {
            }

            @Override
            public void onFinish() {
                // Once the request ends, platform data is rebuilt, the watermark config is
                // cleared, and language and font sync are reset before any navigation.
                Teacher.initPlatform();

                WaterMarkConfigDelegate configDelegate = new WaterMarkConfigDelegate();
                configDelegate.clearConfig();

                LanguageSync.reset();
                FontSizeSync.reset();

                XApplication app = XApplication.getInstance();
                Activity topActivity = app.getTopActivity();
                // With no top activity the state is still reset but the screen does not change;
                // otherwise all activities finish after a delay and the main home opens.
                if (topActivity != null) {
                    app.finishActivitiesDelayed();
                    NavigationUtil.goMainHome(topActivity);
                }
            }
        });

    }

    public final String buildAuthenticatorUrl(String sessionCode, String source) {
        // Example: sessionCode abc and source login give HOST_M followed by
        // authenticator/mfa/index?share=0&c=abc&type=login; share is always 0.
        return HostUtil.HOST_M + "authenticator/mfa/index?share=" + 0 + "&c=" + sessionCode + "&type=" + source;
    }

    public final void onKickOutResult(final int event, final Activity activity) {
        // Event 1 shows the logout dialog and 0 the relogin dialog; any other value shows nothing,
        // although setUserLevel has already cleared the token.
        switch (event) {
            case 1:
                showLogoutDialog(activity);
                break;
            case 0:
                showReloginDialog(activity);
                break;
        }
    }

    public final void onLogoutDialogDismiss(DialogInterface dialog) {
        logoutDialogShowing = false;
    }

    public final void onLogoutDialogConfirm(Activity activity, DialogInterface dialog, int which) {
        // Finishes the open activities after a delay and opens login, then clears the flag so a
        // later kick-out can show the dialog again.
        XApplication.getInstance().finishActivitiesDelayed();
        NavigationUtil.goLogin(activity);
        logoutDialogShowing = false;
    }

    public final void onReloginDialogDismiss(DialogInterface dialog) {
        reloginDialogShowing = false;
    }

    public final void onReloginDialogConfirm(Activity activity, DialogInterface dialog, int which) {
        // Same flow as the logout confirm, but it clears the relogin flag.
        XApplication.getInstance().finishActivitiesDelayed();
        NavigationUtil.goLogin(activity);
        reloginDialogShowing = false;
    }

    public final void showLogoutDialog(Activity activity) {
        // Returns early for a null or finishing activity, or while a logout dialog is already
        // showing.
        if (activity == null || activity.isFinishing() || logoutDialogShowing) {
            return;
        }
        // The title is the logout tip, the message is the authorized IP range notice and the one
        // button is the acknowledgement; both dismiss and confirm lead back to clearing
        // logoutDialogShowing.
        DialogHelper.showCancelableWithListeners(activity,
                activity.getString(R.string.login_out_tip),
                activity.getString(R.string.access_source_authorized_ip_range),
                "",
                activity.getString(R.string.iknow),
                false,
                null,
                this::onLogoutDialogDismiss,
                null,
                (dialog, which) -> onLogoutDialogConfirm(activity, dialog, which)
        );
        // The flag is set after the show call returns and stays set until one of those listeners
        // clears it.
        logoutDialogShowing = true;
    }

    public final void showReloginDialog(Activity activity) {
        // Same guards as showLogoutDialog, checked against reloginDialogShowing.
        if (activity == null || activity.isFinishing() || reloginDialogShowing) {
            return;
        }
        // Shown with an empty title and the log-in-again message; its listeners clear
        // reloginDialogShowing.
        DialogHelper.showCancelableWithListeners(activity, "",
                activity.getString(R.string.Please_log_in_again),
                "",
                activity.getString(R.string.OK),
                false,
                null,
                this::onReloginDialogDismiss,
                null,
                (dialog, which) -> onReloginDialogConfirm(activity, dialog, which)
        );
        reloginDialogShowing = true;
    }
}
