/*
 * Runs the launch screen: it installs the AndroidX splash screen, records screen size, applies a
 * default language on first launch, and then either shows a privacy-policy dialog or goes straight
 * to an optional phone-state permission step. Both paths end in handleLaunch, which lets
 * notification, shortcut, widget and app-link handlers claim the launch before a signature and
 * login check picks the next page. The keepOnScreen flag is shared with the splash screen's
 * keep-on-screen condition, and clearing it lets the exit listener open the privacy dialog. The
 * navigation helpers start the next page and finish this activity 600 ms later.
 */
package com.melsanor.activity.login;

import app.watermark.WaterMarkConfigDelegate;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.splashscreen.SplashScreen;
import androidx.core.splashscreen.SplashScreenViewProvider;

import app.account.AccountHelper;
import app.callback3.StartableCallback;
import app.callbacks.Lifecycle2;
import app.exam.net.DynamicConfigLoader;
import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;
import app.fontsettings.FontSizeSync;
import app.fontsettings.LanguageSync;
import app.http.callback.ApiCallback2;
import app.http.callback.RxSchedulers;
import app.http.callback.RetrofitClient;
import app.permission.PermissionRequester;
import app.push.PushFacade;
import app.session.TokenLoginHelper;
import app.shortcut.ShortcutHandler;
import app.subtitle.DimensionUtil;
import app.util.screen.ScreenUtil;
import com.component.ressecuritylib.ValidityRes;
import com.library.base.ActivityListener;
import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.util.AppInfo;
import com.library.util.DeviceInfo;
import com.library.util.HostUtil;
import com.library.util.LanguageUtil;
import com.library.util.OS;
import com.library.util.ProductType;
import com.library.util.SharePreferenceUtil;
import com.library.util.StableUrl;
import com.library.util.ToastUtil;
import com.sankuai.waimai.router.Router;
import com.melsanor.activity.login.splash.WidgetHandler;
import com.melsanor.dao.Teacher;
import com.melsanor.http.api.body.profile.ApiProfileGetWrap;
import com.melsanor.i18n.R;
import com.melsanor.model.TeacherBean;
import com.melsanor.service.AppLifecycleService;
import com.melsanor.service.AppLinkService;
import com.melsanor.util.AppInitUtil;
import com.melsanor.util.CodewordDialogs;
import com.melsanor.util.MemoryStore;
import com.melsanor.util.NavigationUtil;
import com.melsanor.util.PrivacyPolicyDialogs;
import com.melsanor.util.MessageJumpHandler;

import calratro.FlutterPluginBridge;

import privacy.api.PrivacyApi;

import app.source.CdnCookieManager;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 欢迎页内容：请求接口，加载版本信息，加载配置信息，加载默认语言
 */
public class SplashActivity extends BaseActivity implements ActivityListener {

    /**
     * Deferred navigation step run through runIfAlive, so it is skipped once this activity is
     * finishing.
     */
    public interface Task {
        void run();
    }

    public static final int DEFAULT_ZERO = 0;

    private boolean privacyDialogShown;

    /**
     * Polled by the splash screen; while it is true the system splash stays up. Only the
     * privacy-dialog branch in onCreate clears it, so on every other path the splash keeps
     * covering this activity while it routes onward.
     */
    private AtomicBoolean keepOnScreen;

    /**
     * Subscription for the privacy-approval request started in onAgree; onDestroy disposes it if
     * it is still running.
     */
    private Disposable disposable;

    @Override
    public boolean isOrientationLocked() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets the keep on screen condition and exit animation directly on the
        // SplashScreen object reference before the Activity calls super#onCreate
        keepOnScreen = new AtomicBoolean(true);
        final SplashScreen splash = SplashScreen.installSplashScreen(this);

        splash.setKeepOnScreenCondition(this::isKeepOnScreen);
        // Once keepOnScreen turns false the splash exits and this listener opens the privacy
        // dialog. The 1500 ms delayed call in onCreate can also open it, and the
        // privacyDialogShown guard turns the second call into a no-op.
        splash.setOnExitAnimationListener(this::onExitAnimation);

        super.onCreate(savedInstanceState);

        /*
         * 记录屏幕分辨率
         */
        DeviceInfo.setScreenSize(ScreenUtil.getScreenHeight(this.activity) + "*" + ScreenUtil.getScreenWidth(this.activity));
        // Cached as a static so DimensionUtil can size things without an activity reference.
        DimensionUtil.screenMinSize = ScreenUtil.getScreenMinSize();
        SharePreferenceUtil first = new SharePreferenceUtil("first");
        // The version code is rewritten on every launch, while first_name is written only once, so
        // selectDefaultLanguage runs only on the very first launch.
        first.addParameter("version_code", AppInfo.getVersionCode());
        final String firstName = first.getParameter("first_name");
        if (TextUtils.isEmpty(firstName)) {
            first.addParameter("first_name", "complete");
            selectDefaultLanguage();
        }

        //权限声明隐私协议
        boolean openApprove = Router.getService(FlutterPluginBridge.class)
                .isEnabled("touch/privacy-dialog") && !Router.getService(Lifecycle2.class).isReady();
        // The dialog is needed when the remote switch is on and Lifecycle2 is not yet ready. The
        // splash is then released at once and the dialog follows after 1500 ms; otherwise launch
        // continues directly.
        if (openApprove) {
            keepOnScreen.compareAndSet(true, false);
            OS.delayRun(this::showPrivacyDialog, 1500);
        } else {
            checkPhonePermission();
        }
    }

    @Override
    public void onDestroy() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
        super.onDestroy();
    }

    private void selectDefaultLanguage() {
        LanguageUtil.Language defaultLang = LanguageUtil.getLanguage();
        LanguageUtil.selectLanguage(getApplication().getApplicationContext(), false, defaultLang,
                null);
    }

    /**
     * Loads the dynamic config from the stable config-version URL; handleLaunch calls it only on a
     * cold start.
     */
    private void fetchConfigVersion() {
        new DynamicConfigLoader().loadDynamicConfig(
                getApplicationContext(),
                StableUrl.getConfigVersionUrl()
        );
    }

    private void initTracking() {
        // Watermark config is loaded only when a login token exists; every callback is empty, so
        // its outcome does not affect the launch.
        if (!TextUtils.isEmpty(AccountHelper.getToken())) {
            new WaterMarkConfigDelegate().loadConfig(new StartableCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure() {

                }
            });
        }
    }

    private void checkPhonePermission() {
        SharePreferenceUtil util = new SharePreferenceUtil();
        boolean permissionReadPhoneState = util.getParameterBoolean("permissionReadPhoneState",
                false);
        // The stored flag defaults to false, in which case no permission is requested and the
        // launch goes ahead directly; the system prompt is shown only when the flag already reads
        // true.
        if (!permissionReadPhoneState) {
            handleLaunch();
        } else {
            PermissionRequester.request(this.activity,
                    Manifest.permission.READ_PHONE_STATE,
                    false,
                    this::onPhonePermissionResult);
        }
    }

    private void onPhonePermissionResult(boolean granted) {
        // Only a grant is persisted; a denial leaves the flag untouched, and the launch continues
        // either way.
        if (granted) {
            SharePreferenceUtil util = new SharePreferenceUtil();
            util.addParameter("permissionReadPhoneState", true);
        }
        handleLaunch();
    }

    private void handleLaunch() {
        // Notification, shortcut and widget handlers are tried in this order, and the first one
        // that claims the intent ends the routing here.
        if (MessageJumpHandler.handleIntentNotification(this.activity)) {
            return;
        }
        if (ShortcutHandler.handleShortcutIntent(this.activity)) {
            return;
        }
        if (WidgetHandler.handleWidgetIntent(this.activity)) {
            return;
        }

        AppLinkService service = Router.getService(AppLinkService.class);
        Intent intent = getIntent();
        final boolean canConsume = service.canConsume(intent);

        XApplication app = XApplication.getInstance();
        final boolean hasNonSplashActivity = app.hasNonSplashActivity();
        // Warm start with a link this service can't consume: an optional quick login is run with
        // the link's token, the splash closes so the existing screens show, and a clipboard
        // codeword check is scheduled if the user is logged in.
        if (hasNonSplashActivity && !canConsume) {
            AppLinkService.AuthInfo authInfo = service.getAuthInfo(intent);
            if (authInfo != null && authInfo.isQuickLogin) {
                TokenLoginHelper.loginWithToken(this, authInfo.token);
            }
            finish();
            if (!TextUtils.isEmpty(AccountHelper.getToken())) {
                CodewordDialogs.checkClipboardDelayed(6);
            }
            return;
        }

        //冷开
        if (!hasNonSplashActivity) {
            // Config and tracking are loaded only on a cold start, when no other screen of the app
            // is open.
            fetchConfigVersion();
            initTracking();
        }
        // Drops any previously cached link before deciding whether to cache this one.
        service.cache(null);
        // 处理URi相关功能
        if (canConsume) {
            if (TextUtils.isEmpty(AccountHelper.getToken())) {
                // Logged out: the link is cached for use after login, and on a warm start every
                // other open screen is finished while this one is kept.
                service.cache(intent);
                if (hasNonSplashActivity) {
                    //清理已有界面
                    List<Activity> activities = app.getActivities();
                    activities.remove(this);
                    for (Activity act : activities) {
                        act.finish();
                    }
                    activities.clear();
                }
            } else {
                //已处于登录状态
                AppLinkService.ConsumeResult consumeResult = service.consume(this, intent);
                // NOT_CONSUMED falls through to normal routing, CONSUMED also closes the splash,
                // and any other result returns with the splash left open.
                if (consumeResult != AppLinkService.ConsumeResult.NOT_CONSUMED) {
                    if (consumeResult == AppLinkService.ConsumeResult.CONSUMED) {
                        finish();
                    }
                    return;
                }
            }
        }
        // Every path that did not return above ends here.
        checkSignatureAndProceed();
    }

    private void goToMainPage() {
        // Push binding is removed before the home page opens, which happens only if the splash
        // isn't finishing.
        PushFacade.unbindPush();
        runIfAlive(this::openHomeActivity);

    }

    private void openHomeActivity() {
        NavigationUtil.goHome(this.activity);
        finishDelayed();
    }

    private void runIfAlive(Task task) {
        // Skips a null task or one that would run after finish() has been called.
        if (task != null && !isFinishing()) {
            task.run();
        }
    }

    private void routeWithIntentDelayed() {
        runIfAlive(this::openPageFromIntent);
    }

    private void routeWhenReady() {
        runIfAlive(this::routeWithIntentExtras);
    }

    /**
     * 跳转到互动主页
     */
    private void routeWithIntentExtras() {
        // Extras may be null, for example on a plain launcher start; they are passed on to the
        // main index as they are.
        Bundle bundle = getIntent().getExtras();
        NavigationUtil.goMainIndex(this.activity, bundle);
        finishDelayed();
    }

    /**
     * 如果按打开指定页面的规则来处理
     */
    private void openPageFromIntent() {
        final Bundle bundle = getIntent().getExtras();
        try {
            NavigationUtil.goAchievement(this.activity, bundle);
            finishDelayed();
        } catch (Exception e) {
            String message = e.getMessage();
            // A failure whose message mentions getDisplayContent is retried once after 600 ms with
            // the same extras; any other failure closes the splash.
            if (message != null && message.contains("getDisplayContent")) {
                OS.delayRun(() -> routeWithBundle(bundle), 600);
            } else {
                e.printStackTrace();
                finish();
            }
        }
    }

    private void routeWithBundle(final Bundle bundle) {
        // Second and last attempt: any exception here just finishes, so an achievement launch is
        // tried at most twice.
        try {
            NavigationUtil.goAchievement(this.activity, bundle);
            finishDelayed();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * 稍微延迟下结束当前界面
     */
    private void finishDelayed() {
        // The 600 ms delay keeps the splash alive briefly while the next page starts.
        OS.delayRun(this::finish, 600);
    }

    /**
     * 获取教师信息前，检测签名
     */
    private void checkSignatureAndProceed() {
        // The signature check applies only to the product type that needs it; on failure a long
        // toast is shown and the app exits after 1000 ms. With no token, listeners are told the
        // account is invalid and home opens; otherwise the Teacher is loaded off the UI thread.
        if (ProductType.isUmuSign() && !ValidityRes.isValid(getApplicationContext())) {
            ToastUtil.showTextLong(getString(R.string.signature_error));
            OS.delayRun(() -> XApplication.getInstance().exitApp(true), 1000);
        } else if (TextUtils.isEmpty(AccountHelper.getToken())) {
            notifyLifecycleSplash(false);
            goToMainPage();
        } else {
            OS.async(()-> {
                loadTeacher();
            });
        }
    }

    private void loadTeacher() {
        Teacher teacher = Teacher.newInstance();
        // Built on the worker thread, then handed back to the UI thread because onTeacherLoaded
        // navigates.
        OS.runOnUiThread(() -> onTeacherLoaded(teacher));
    }

    private void onTeacherLoaded(Teacher teacher) {
            // A null Teacher counts as an invalid account, so listeners get false and the home
            // page opens.
            final boolean isValidUser = teacher != null;
            notifyLifecycleSplash(isValidUser);
            if (isValidUser) {
                // For a valid user the CDN cookies are cleared and refreshed, and the profile is
                // fetched in the background. The user then goes to the achievement page when
                // splashInfo is set, or to the main index otherwise.
                CdnCookieManager cdnCookieManager = CdnCookieManager.getInstance();
                cdnCookieManager.clear();
                cdnCookieManager.refresh();
                ApiProfileGetWrap.getInstance().getProfile(false, false, new TeacherProfileCallback());
                if (teacher.splashInfo != null) {
                    routeWithIntentDelayed();
                } else {
                    routeWhenReady();
                }
            } else {
                goToMainPage();
            }
    }

    /**
     * Method to keep showing the splash screen.
     */
    private boolean isKeepOnScreen() {
        return keepOnScreen.get();
    }

    private void onExitAnimation(SplashScreenViewProvider splashScreenViewProvider) {
        showPrivacyDialog();
    }

    /**
     * 显示隐私协议确认弹窗
     */
    private synchronized void showPrivacyDialog() {
        // Synchronized together with this flag, so only the first of the delayed call and the exit
        // listener shows the dialog.
        if (privacyDialogShown) {
            return;
        }
        privacyDialogShown = true;
        PrivacyPolicyDialogs.showPrivacyDialog(activity, false, new PrivacyPolicyDialogs.PrivacyPolicyCallback() {
            @Override
            public void onDisagree() {
                // Disagreeing closes the splash without continuing the launch.
                finish();
            }

            @Override
            public void onAgree() {
                //标记 splash已展开过了
                MemoryStore.getInstance().put("privacyPolicyDisplayOnSplash", true);
                // Approval is reported to the server only when logged in; its subscription is kept
                // in disposable, and errors go to FailureConsumer.
                if (!TextUtils.isEmpty(AccountHelper.getToken())) {
                    PrivacyApi privacyApi = RetrofitClient.getInstance(HostUtil.HOST_API_NEW).getService(PrivacyApi.class);
                    disposable = RxSchedulers.applySchedulersCompat(privacyApi.approvePrivacyPolicy()).subscribe(new NoOpConsumer(), new FailureConsumer());
                }

                // Lifecycle start and SDK initialisation happen before the normal launch resumes
                // through the permission check.
                Router.getService(Lifecycle2.class).onStart();
                AppInitUtil.initSdks((XApplication) getApplication(), true, null);
                checkPhonePermission();
            }
        });
    }

    /**
     * Static, so it holds no reference to the activity; it resolves the top activity when the
     * profile arrives. While the splash or achievement page is on top, language and font sync are
     * reset; otherwise they are notified only if they changed.
     */
    private static class TeacherProfileCallback extends ApiCallback2 {
        private void handleTeacherProfile(boolean success, TeacherBean result) {
            Activity top = XApplication.getInstance().getTopActivity();
            if (top instanceof SplashActivity || top instanceof AchievementActivity) {
                LanguageSync.reset();
                FontSizeSync.reset();
            } else {
                LanguageSync.notifyIfChanged();
                FontSizeSync.notifyIfChanged();
            }
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void onSuccess(boolean handled, Object result) {
            // The result is cast to TeacherBean, so a profile response of any other type throws
            // here.
            TeacherBean bean = (TeacherBean) result;
            handleTeacherProfile(handled, bean);
        }

        @Override
        public void onFailure(String code, String message) {

        }
    }

    private void notifyLifecycleSplash(boolean isValidAccount) {
        // Every registered lifecycle service gets onSplash with whether a valid logged-in account
        // was found.
        for (AppLifecycleService splashListener : Router.getAllServices(AppLifecycleService.class)) {
            splashListener.onSplash(isValidAccount);
        }
    }
}
