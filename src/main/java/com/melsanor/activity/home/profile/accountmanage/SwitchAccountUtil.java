/*
 * Switches the signed-in account to another stored Teacher through a chain of asynchronous steps.
 * switchAccount first checks whether the current enterprise account is overdue. It then unbinds
 * push and sets the version type and token of the selected account, and checks whether that
 * account is overdue when it is an enterprise one. Next it asks the server whether MFA is
 * required, and finally fetches the profile and commits the switch. completeSwitchAccount clears
 * the caches of each account, moves the active flag in one transaction, rebinds push and the
 * socket, adjusts the language and reports SUCCESS after every AppLifecycleService finishes
 * onLogin. restoreCurrentAccount puts the version type, token and push binding back after a failed
 * MFA check or profile fetch.
 */
package com.melsanor.activity.home.profile.accountmanage;

import app.watermark.WaterMarkConfigDelegate;

import android.util.Log;

import com.library.base.XApplication;
import com.library.util.AppInfo;
import com.library.util.HostUtil;
import com.library.util.LanguageUtil;
import com.library.util.NumberUtil;
import com.library.util.OS;
import com.library.util.StableUrl;
import com.library.util.VersionTypeHelper;
import com.sankuai.waimai.router.Router;
import com.melsanor.account.utils.MFAManager;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.dao.DaoManager;
import com.melsanor.dao.DaoSession;
import com.melsanor.dao.Teacher;
import com.melsanor.dao.TeacherDao;
import com.melsanor.http.api.body.profile.ApiProfileGetWrap;
import com.melsanor.model.TeacherBean;
import com.melsanor.service.AppLifecycleService;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.widget.task.LearningTaskWidgets;

import app.http.callback.ApiCallback2;
import app.http.callback.RxSchedulers;
import app.http.callback.RetrofitClient;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

import app.callback3.ObjectCallback;

import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;

import app.callbacks.ConfigStore;
import app.callbacks.UserSession;

import app.homework.result.ResponseBodyWrapper;

import app.source.CdnCookieManager;

import com.melsanor.view.rth.RthCache;

import app.guide.DialogLauncher;

import app.socket4.ReconnectHelper;

import aws.upload.UploadRecordStore;

import app.cache.CacheCleaner;

import app.account.AccountHelper;

import org.greenrobot.greendao.database.Database;
import org.json.JSONException;
import org.json.JSONObject;

import app.push.PushFacade;

import privacy.api.PrivacyApi;

import app.api.AccountOverdueApi;

import app.util.screen.TaskDownLatch;

import app.fontsettings.FontSizeSync;
import app.fontsettings.LanguageSync;

import app.exam.net.DynamicConfigLoader;

public class SwitchAccountUtil {

    /**
     * Result passed to the ObjectCallback: SUCCESS after the switch completes, FAILURE when the
     * MFA check fails, and MFA when the switch is handed to the MFA page.
     */
    public enum SwitchAccountStatus {
        // 成功
        SUCCESS,

        // 失败
        FAILURE,

        // MFA账号二次验证
        MFA
    }

    public final AccountManageActivity activity;

    /**
     * Subscription of the MFA check started in requestSwitchAccount; disposeRequest cancels it.
     */
    public Disposable disposable;

    public SwitchAccountUtil(AccountManageActivity activity) {
        this.activity = activity;
    }

    public final void requestSwitchAccount(Teacher selectAccount, ObjectCallback callback) {
        disposable = RxSchedulers.applySchedulersCompat(RetrofitClient.getInstance(HostUtil.HOST_API_NEW)
                .getService(PrivacyApi.class)
                .checkMfaLogin()).subscribe(new NoOpConsumer<ResponseBodyWrapper>() {
            @Override
            public void accept(ResponseBodyWrapper responseBodyWrapper) {
                super.accept(responseBodyWrapper);
                // If the body does not parse, code stays -1 and jsonObject stays null, and the MFA
                // test below runs on those values. A body without a "code" key gives 0, because
                // optInt returns 0 for a missing key.
                int code = -1;
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(responseBodyWrapper.body);
                    code = jsonObject.optInt("code");
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                // 是否是MFA账号
                if (MFAManager.isMfaAuthenticationType(code)) {
                    // When MFA applies, the switch stops here: the MFA page is opened with the
                    // response JSON and the callback gets MFA instead of completing the switch.
                    MFAManager.openAppPage(activity, jsonObject, "switchAccount");
                    callback.callback(SwitchAccountStatus.MFA);
                }
                else {
                    completeSwitchAccount(selectAccount, callback);
                }
            }
        }, new FailureConsumer() {
            @Override
            public boolean onInterceptHandleException(FailureConsumer.ErrorInfoBean errorInfoBean) {
                // The token and version type were already set to the selected account in
                // applyVersionAndSwitch, so a failed check reports FAILURE and restores the values
                // of the current account.
                callback.callback(SwitchAccountStatus.FAILURE);
                restoreCurrentAccount();
                return super.onInterceptHandleException(errorInfoBean);
            }
        });
    }

    public void disposeRequest() {
        // The field is nulled after disposing, so later calls do nothing until a new request is
        // started.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    public void completeSwitchAccount(final Teacher selectAccount, final ObjectCallback callback) {
        ApiProfileGetWrap.getInstance().getProfile(true, false, new ApiCallback2() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
                // Hides the activity's progress bar when the profile request finishes.
                activity.hideProgressBar();
            }

            // Caches and the message socket of the old account are cleared before the active flag
            // moves, so nothing cached for the old account carries over to the new one.
            public void handleProfile(boolean isCache, TeacherBean teacherBean) {
                // 重新设置CDN
                CdnCookieManager instance = CdnCookieManager.getInstance();
                instance.clear();
                instance.refresh();

                // 清空缓存的入口配置
                Router.getService(ConfigStore.class).clear();

                // 清空卡片式状态缓存
                RthCache.clearCards();

                // 清空弹窗缓存状态
                DialogLauncher.clearState();

                // socket
                ReconnectHelper.stop();

                // upload
                UploadRecordStore.clearAll(XApplication.getInstance());

                // 清除页面缓存
                CacheCleaner.clearCaches(XApplication.getInstance());

                // 切换账号
                DaoSession daoSession = DaoManager.INSTANCE.getDaoSession();
                final TeacherDao teacherDao = daoSession.getTeacherDao();
                Database db = teacherDao.getDatabase();
                try {
                    // Every row with IsActive 1 is set to 0 and then the selected row is set to 1.
                    // For example, with A active and B selected, the rows become A 0 and B 1. If
                    // an exception skips setTransactionSuccessful, endTransaction rolls back both
                    // changes together.
                    db.beginTransaction();
                    List<Teacher> accounts = teacherDao.queryBuilder().where(TeacherDao.Properties.IsActive.eq(1)).list();
                    if (accounts != null && !accounts.isEmpty()) {
                        for (Teacher teacher : accounts) {
                            teacher.isActive = 0;
                            teacherDao.save(teacher);
                        }
                    }
                    selectAccount.isActive = 1;
                    teacherDao.save(selectAccount);
                    db.setTransactionSuccessful();
                }
                finally {
                    db.endTransaction();
                }
                // Runs after the commit and before the Teacher.newInstance() call below, which
                // reads the teacher used to choose the language.
                Teacher.invalidate();
                // The device gets the pushes of the account switched to, which a later switch unbinds.
                PushFacade.bindPushId();
                // The account switched to gets a message socket of its own (the one before was stopped above).
                ReconnectHelper.start();

                Teacher teacher = Teacher.newInstance();
                if (teacher != null) {
                    LanguageUtil.Language language = toLanguage(teacher.versionType);
                    if (language != null) {
                        // 根据账号的版本类型切换语言
                        if (language != LanguageUtil.getLanguage()) {
                            LanguageUtil.selectLanguage(activity, true, language, null);
                        }
                    }
                }

                startPendingTasks();
                // 切换账号字体同步
                LanguageSync.reset();
                FontSizeSync.reset();

                // 按照顺序执行
                List<AppLifecycleService> serviceList = Router.getAllServices(AppLifecycleService.class);
                // The latch has one slot per registered service. Each service marks its own index
                // from onLogin, whatever success value it passes, and the latch runs the SUCCESS
                // callback.
                int serviceSize = serviceList.size();
                TaskDownLatch taskDownLatch = new TaskDownLatch(serviceSize, () -> callback.callback(SwitchAccountStatus.SUCCESS));
                if (AppInfo.isDebug()) {
                    Log.i("TaskDownLatch", taskDownLatch + ", switch account, goHome");
                }
                for (int i = 0; i < serviceList.size(); i++) {
                    final int index = i;
                    AppLifecycleService service = serviceList.get(i);
                    service.onLogin(success -> taskDownLatch.markComplete(index));
                }

                // 延迟更新学习任务小组件
                OS.delayRun(() -> LearningTaskWidgets.sendUpdateBroadcast(XApplication.getInstance()), 1000L);
            }

            @Override
            public void onSuccess(boolean isCache, Object object) {
                handleProfile(isCache, (TeacherBean) object);
            }

            @Override
            public void onFailure(String httpCode, String errMsg) {
                // A failed profile fetch leaves the active row unchanged and only restores the
                // token, version type and push binding.
                restoreCurrentAccount();
            }
        });
    }

    /**
     * Maps 1 to Chinese, 3 to TW and 4 to JP; every other value, including 0 and 2, maps to
     * English, so the result is never null.
     */
    public final LanguageUtil.Language toLanguage(int versionType) {
        switch (versionType) {
            case 1:
                return LanguageUtil.Language.Chinese;
            case 3:
                return LanguageUtil.Language.TW;
            case 4:
                return LanguageUtil.Language.JP;
            default:
                return LanguageUtil.Language.English;
        }
    }

    public final void applyVersionAndSwitch(Teacher selectAccount, ObjectCallback callback) {
        int versionType = NumberUtil.parseInt(selectAccount.versionType);
        int currentVersionType = VersionTypeHelper.getVersionType();
        // A reload is needed only when the target type is non-zero and differs: current 1 with
        // target 3 reloads, while target 0 reloads nothing. setVersionType still runs in every
        // case, including 0.
        boolean isChangeVersionType = currentVersionType != versionType && versionType != 0;
        VersionTypeHelper.setVersionType(versionType);
        if (isChangeVersionType) {
            UMULog.e("AccountManage", "isChangeVersionType");
            // 动态加载配置文件
            DynamicConfigLoader configLoader = new DynamicConfigLoader();
            configLoader.loadDynamicConfig(XApplication.getInstance(), StableUrl.getConfigVersionUrl());
        }
        // The token of the selected account is set before the overdue and MFA requests, so those
        // requests are sent as that account.
        AccountHelper.setToken(selectAccount.token);
        checkAccountOverdue(selectAccount, callback);
    }

    // 如果切换失败，需要恢复到原来的状态
    public final void restoreCurrentAccount() {
        // Nothing is restored when Teacher.newInstance() returns null.
        Teacher teacher = Teacher.newInstance();
        if (teacher != null) {
            VersionTypeHelper.setVersionType(teacher.versionType);
            AccountHelper.setToken(teacher.token);
            // 重新绑定推送
            PushFacade.bindPushId();
        }
    }

    public final void checkAccountOverdue(Teacher selectAccount, ObjectCallback callback) {
        // A non-enterprise target skips both the overdue request and the MFA check and goes
        // straight to completeSwitchAccount.
        if (!TeacherUtil.isEnterpriseTeacher(selectAccount)) {
            completeSwitchAccount(selectAccount, callback);
            return;
        }
        AccountOverdueApi api = new AccountOverdueApi();
        ApiAgent.request(api.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {

            }

            @Override
            public void end() {

            }

            @Override
            public void failure(String errCode, String errMsg, String url) {
                // A failed overdue request does not block the switch; it continues to the MFA
                // check.
                requestSwitchAccount(selectAccount, callback);
            }

            @Override
            public void success(String errCode, String errMsg, ApiObj apiObj) {
                // When the account was logged out, unLogin handling runs, the user level is set to
                // 0, and the chain stops without calling the callback.
                if (api.unLogin) {
                    // 已被踢下线
                    UMULog.e("UnLogin", "requestDescAccountOverdue");
                    AccountHelper.handleUnLogin();
                    Router.getService(UserSession.class).setUserLevel(0);
                    return;
                }

                requestSwitchAccount(selectAccount, callback);
            }
        });
    }

    /**
     * Same overdue check as checkAccountOverdue, but it runs before push is unbound; failure
     * continues to the background switch, and unLogin stops the chain.
     */
    public final void checkSrcAccountOverdue(Teacher selectAccount, ObjectCallback callback) {
        AccountOverdueApi api = new AccountOverdueApi();
        ApiAgent.request(api.buildApiObj(), new ApiCallback() {
            @Override
            public void start() {

            }

            @Override
            public void end() {

            }

            @Override
            public void failure(String errCode, String errMsg, String url) {
                switchAccountInBackground(selectAccount, callback);
            }

            @Override
            public void success(String errCode, String errMsg, ApiObj apiObj) {
                if (api.unLogin) {
                    // 已被踢下线
                    UMULog.e("UnLogin", "requestSrcAccountOverdue");
                    AccountHelper.handleUnLogin();
                    Router.getService(UserSession.class).setUserLevel(0);
                    return;
                }

                switchAccountInBackground(selectAccount, callback);
            }
        });
    }

    public final void startPendingTasks() {
        // Clears the stored watermark config so the new account does not reuse it.
        new WaterMarkConfigDelegate().clearConfig();
    }

    public void switchAccount(final Teacher selectAccount, final ObjectCallback callback) {
        // The overdue check for the current account runs only when TeacherUtil.isEnterprise()
        // holds; otherwise the switch starts right away.
        if (TeacherUtil.isEnterprise()) {
            checkSrcAccountOverdue(selectAccount, callback);
        }
        else {
            switchAccountInBackground(selectAccount, callback);
        }
    }

    /**
     * applyVersionAndSwitch runs only from the unbind callback, so the token changes only after
     * the old account's push id has been unbound.
     */
    public final void switchAccountInBackground(Teacher selectAccount, ObjectCallback callback) {
        // 先解绑当前用户的pushid，结束后再进行之后的操作
        PushFacade.unbindPushWithCallback(() -> applyVersionAndSwitch(selectAccount, callback));
    }
}
