/*
 * Runs the app's start-up sequence and keeps process-wide settings such as font scale applied.
 * onCreate passes runInitSteps to SafeExecutor.trackProcess under the label "initApp". The
 * StringBuilder it receives gets a step label and an arrow before each step, recording how far
 * start-up got. Which steps run depends on whether the privacy agreement is ready and on which
 * process is running. Lifecycle events reach other modules through LifecycleDispatcher, and
 * getResources rewrites fontScale and scaledDensity whenever they differ from FontSizeManager's
 * value.
 */
package com.melsanor.base;

import app.session.host.RouteRegistry;
import app.session.host.RxErrorHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import logging.DelegatingLogNode;
import logging.LogFormatStrategy;
import logging.Logger2;

import com.library.base.XApplication;
import com.library.util.AppInfo;
import com.library.util.HostUtil;
import com.library.util.ImageUtil;
import com.library.util.LanguageUtil;
import com.library.util.OS;
import com.library.util.ProcessUtil;
import com.library.util.ToastUtil;
import com.library.util.VersionTypeHelper;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultRootUriHandler;
import com.sankuai.waimai.router.components.DefaultLogger;
import com.sankuai.waimai.router.core.Debugger;
import com.sankuai.waimai.router.core.RootUriHandler;
import com.melsanor.business.SafeExecutor;
import com.melsanor.common.learningtrack.LearningTrackComponent;
import com.melsanor.filelog.FileLog;
import com.melsanor.http.api.body.profile.ApiProfileGetWrap;
import com.melsanor.http.imp.ErrorImpl;
import com.melsanor.i18n.R;
import com.melsanor.init.router.RouterInitHelper;
import com.melsanor.main.util.MainTabManager;
import com.melsanor.support.framework.util.FontSizeManager;
import com.melsanor.support.log.DeBugController;
import com.melsanor.support.log.UMULog;
import com.melsanor.util.AnalyticsUtil;
import com.melsanor.util.AppInitUtil;
import com.melsanor.util.ApplicationInitializer;
import com.melsanor.util.CodewordDialogs;
import com.melsanor.util.FileUtil;
import com.melsanor.util.MapConfigUtils;
import com.melsanor.util.MemoryStore;
import com.melsanor.widget.atomic.EmptyViewType;

import app.lifecycle2.LifecycleDispatcher;
import app.lifecycle2.LifecycleListener;

import app.http.callback.AppEventHandler;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import app.callbacks.Lifecycle2;

import app.fontsettings.FontSizeSync;
import app.fontsettings.LanguageSync;

import app.common.TimeFormat;

import app.http.callback.RxSchedulers;

import app.lifecycle3.ActivityLifecycleHub;
import app.intent.LargeDataLifecycleCallbacks;
import watermark2.WaterMarkLifecycleProxy;
import app.esign.ESignatureLauncher;

import app.chatbot.ChatbotUriHandler;
import app.sharemenu.ShareSheet;
import app.util.screen.ScreenUtil;
import app.flutter3.CalraTro;
import app.socket4.ReconnectHelper;
import app.update.UpdateChecker;
import app.lifecycle.AppLifecycle;
import image.glide.GlideUtil;

import i18n.StringProvider;
import i18n.StringResolver;
import uetool.UeToolLauncher;
import receiver.ReceiverManageHelper;
import socket.SocketInitializer;
import token.AccountHelper;

public class IApplication extends XApplication {
    /**
     * Set in attachBaseContext, which runs before onCreate, so it is already non-null for every
     * init step that reads it.
     */
    public static IApplication instance2;

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        IApplication.instance2 = this;
    }

    @Override
    public void exitApp(boolean gotoLogin) {
        // Listeners hear of the exit before the process-kill helper and the base class's exit run.
        LifecycleDispatcher.INSTANCE.notifyApplicationExit(this);
        AnalyticsUtil.killProcess(this);
        super.exitApp(gotoLogin);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        float fontScale = FontSizeManager.getFontScale();
        // The update is skipped when both values already match. For a scale of 1.2, the
        // configuration's fontScale and the metrics' scaledDensity are both set to 1.2.
        if (resources.getConfiguration().fontScale == fontScale
                && resources.getDisplayMetrics().scaledDensity == fontScale) {
            return resources;
        }
        Configuration configuration = resources.getConfiguration();
        configuration.fontScale = fontScale;
        final DisplayMetrics dm = resources.getDisplayMetrics();
        dm.scaledDensity = fontScale;
        // updateConfiguration changes this Resources object itself, so later callers that get the
        // same object see the new scale.
        resources.updateConfiguration(configuration, dm);
        return resources;
    }

    @Override
    public void dispatchBackground() {
        super.dispatchBackground();
        LifecycleDispatcher.INSTANCE.notifyApplicationBackground(this);
    }

    @Override
    public void dispatchForeground() {
        super.dispatchForeground();
        LifecycleDispatcher.INSTANCE.notifyApplicationForeground(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //重新应用字体缩放
        getResources();
        // The getResources() call just before this re-applies FontSizeManager's scale before the
        // base class handles the new configuration.
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SafeExecutor.trackProcess(this::runInitSteps, "initApp");
    }

    /**
     * Uses reflection on the platform's ActivityThread to set its mHiddenApiWarningShown flag to
     * true. Each block catches and prints its own exception, so a missing class, method or field
     * does not stop start-up.
     */
    public final void disableHiddenApiWarning() {
        try {
            Class cls = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = cls.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a switch from the default shared preferences; a missing key counts as off.
     */
    public final boolean isUeToolEnabled() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(XApplication.getInstance());
        return sp.getBoolean("pref_enable_ue_tool_switch", false);
    }

    // 国际化和语言
    public final void initI18n() {
        LanguageSync.applyLanguage(false);
        LanguageUtil.setDefaultLocale(this);

        FontSizeSync.reset();
        // Before each activity is created, this adjusts that activity's own Resources with the
        // same check as getResources. Nothing changes when both values already equal
        // FontSizeManager's scale.
        LifecycleDispatcher.INSTANCE.addListener(new LifecycleListener() {
            @Override
            public void onActivityPreCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                // 创建Activity前应用字体大小
                float fontScale = FontSizeManager.getFontScale();
                Resources resources = activity.getResources();
                if (resources != null && (resources.getConfiguration().fontScale != fontScale
                        || resources.getDisplayMetrics().scaledDensity != fontScale)) {
                    Configuration configuration = resources.getConfiguration();
                    configuration.fontScale = fontScale;
                    final DisplayMetrics dm = resources.getDisplayMetrics();
                    dm.scaledDensity = fontScale;
                    resources.updateConfiguration(configuration, dm);
                }
                super.onActivityPreCreated(activity, savedInstanceState);
            }
        });
        // Looks up string resources by name at run time. A name with no matching string resource
        // (identifier 0) comes back unchanged, so getString("no_such_key") returns "no_such_key".
        StringProvider.setResolver(new StringResolver() {
            @Override
            public String getFormattedString(String resId, Object... args) {
                Context app = XApplication.getAppContext();
                @SuppressLint("DiscouragedApi")
                int id = app.getResources().getIdentifier(resId, "string", app.getPackageName());
                if (id == 0) {
                    return resId;
                }
                // The args fill the format placeholders of the string that was found.
                return XApplication.getAppContext().getString(id, args);
            }

            @Override
            public String getString(String resId) {
                Context app = XApplication.getAppContext();
                @SuppressLint("DiscouragedApi")
                int id = app.getResources().getIdentifier(resId, "string", app.getPackageName());
                if (id == 0) {
                    return resId;
                }
                return XApplication.getAppContext().getString(id);
            }
        });
    }

    public final void registerServices() {
        // 注册生命周期代理
        ActivityLifecycleHub.getInstance().addCallback(WaterMarkLifecycleProxy.getInstance());
        ActivityLifecycleHub.getInstance().addCallback(new LargeDataLifecycleCallbacks());
        ActivityLifecycleHub.getInstance().addCallback(ESignatureLauncher.getInstance());
    }

    public final void runInitSteps(StringBuilder stringBuilder) {
        // Each label is appended before its step runs, so if a step throws, the builder ends with
        // that step's label.
        stringBuilder.append("initRouter -> ");
        // The router is set up first because Router.getService below looks up the privacy service
        // through it.
        initRouter();
        stringBuilder.append("HeaderUtil.init -> ");
        AppEventHandler.init(new ErrorImpl());
        RouteRegistry.registerRoutes(this);
        stringBuilder.append("TimeUtil.init -> ");
        TimeFormat.setDurationResIds(R.plurals.time_hour, R.string.elapse_time_space,
                R.plurals.time_minute, R.plurals.time_second);
        stringBuilder.append("VersionTypeHelper.setVersionChangedListener -> ");
        VersionTypeHelper.setVersionChangedListener(HostUtil::setHost);

        // isReady() gives the privacy-agreement flag, which decides which of the later steps run.
        Lifecycle2 privacy = Router.getService(Lifecycle2.class);
        boolean hasAgreePrivacy = privacy.isReady();
        stringBuilder.append("hasAgreePrivacy : " + hasAgreePrivacy + " -> ");

        //WebView 在子进程中数据目录隔离
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && hasAgreePrivacy && !ProcessUtil.isAppMainProcess(this)) {
            String processName = ProcessUtil.getCurrentProcessName(this, false);
            if (TextUtils.isEmpty(processName)) {
                processName = getPackageName() + ":" + android.os.Process.myPid();
            }
            WebView.setDataDirectorySuffix(processName);
            stringBuilder.append("setDataDirectorySuffix" + processName + " -> ");
        }
        stringBuilder.append("FormatStrategy & Logger -> ");
        LogFormatStrategy formatStrategy = LogFormatStrategy
                .newBuilder()
                .showThreadInfo(false)
                .methodCount(0)
                .tag("umu")
                .build();
        // Output reaches this node only in debug builds, because isLoggable returns
        // AppInfo.isDebug() for every priority and tag.
        Logger2.plant(new DelegatingLogNode(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, @Nullable String tag) {
                return AppInfo.isDebug();
            }
        });
        stringBuilder.append("initLog -> ");
        initLog();

        // SDK set-up receives the agreement flag and the same builder to record its own steps.
        AppInitUtil.initSdks(this, hasAgreePrivacy, stringBuilder);

        // This block runs in any process while the agreement is not ready, and once it is ready,
        // only in an activity process.
        if (!hasAgreePrivacy || ProcessUtil.isActivityProcess(instance2)) {
            MapConfigUtils.init();
            GlideUtil.clearGlideTag();
            //缺省图初始化
            EmptyViewType.init(ImageUtil::showPoliticalCorrectImage);
            stringBuilder.append("iniI18n -> ");
            initI18n();

            ApplicationInitializer.init(this);
            ShareSheet.initPlugins(instance2);

            //记录app正常启动时的时间
            MemoryStore.getInstance().put("runStartTime", System.currentTimeMillis());
            // The tool appears only in debug builds, with the preference on and in the main
            // process. It is placed at half the screen width, so 540 on a screen 1080 pixels wide.
            if (AppInfo.isDebug() && isUeToolEnabled()) {
                if (ProcessUtil.isAppMainProcess(instance2)) {
                    UeToolLauncher.show(ScreenUtil.getScreenWidth() / 2);
                }
            }
            stringBuilder.append("DebugUtil & ShareHelper end -> ");
        }
        stringBuilder.append("ReceiverManageHelper.registerReceiver -> ");
        // From here on, every step runs in each process, whatever the agreement state.
        ReceiverManageHelper.registerReceiver(this);
        stringBuilder.append("OkSocket.initialize -> ");
        SocketInitializer.initialize(this, AppInfo.isDebug());
        stringBuilder.append("closeAndroidPDialog -> ");
        disableHiddenApiWarning();
        stringBuilder.append("FlutterUtil -> ");
        CalraTro.initSafely(this);
        stringBuilder.append("initActivityLifeInteractionProxy -> ");
        registerServices();

        stringBuilder.append("registerRequestGlobalListener -> ");
        registerToastListener();
        RxErrorHelper.installErrorHandler();
        //HTTP TOKEN CONFIG 监听器
        stringBuilder.append("HttpTokenConfig.listener -> ");
        // On each log-in change, the listener posts CalraTro.notifyEnvChange to the UI thread,
        // whichever thread reports the change.
        AccountHelper.listener = (preLogined, nowLogined) ->
                OS.runOnUiThread(() -> CalraTro.notifyEnvChange());

        stringBuilder.append("ApiProfileGetWrap -> ");
        ApiProfileGetWrap.startBackgroundFetch();

        stringBuilder.append("MainTabManager -> ");
        MainTabManager.registerForegroundRefresh();

        stringBuilder.append("ExercisePasswordHelper -> ");
        CodewordDialogs.registerForegroundCheck();

        stringBuilder.append("SocketManager.startCheckLoop -> ");
        // Connects the message socket when an account is logged in (a log-in starts it afresh).
        ReconnectHelper.start();
        // The foreground listener is registered after the initial start call.
        ReconnectHelper.registerForegroundListener();

        stringBuilder.append("BaseInfoUpdater -> ");
        AppLifecycle.INSTANCE.register();
        // The update checks (log-in page, foreground, settings) ask only on a page that shows.
        UpdateChecker.init(this, (activity, actively) -> activity != null && !activity.isFinishing());

        stringBuilder.append("LearningTrackComponent -> ");
        LearningTrackComponent.registerActivityCallbacks();

        stringBuilder.append("OperationManager -> ");
        // The application is registered with LifecycleDispatcher only at the end, after the
        // earlier steps have added their listeners and callbacks.
        LifecycleDispatcher.INSTANCE.registerLifecycle(this);
        stringBuilder.append("end");
    }

    public final void initLog() {
        // File logging is on in release builds and console logging in debug builds, so exactly one
        // of the two is enabled.
        DeBugController.setFileDeBug(!AppInfo.isDebug());
        DeBugController.setLogDebug(AppInfo.isDebug());

        // With Integer.MIN_VALUE as the lowest level, every level passes.
        UMULog.InitParameters initParameters = new UMULog.InitParameters()
                // 日志目录
                .setLogDir(FileUtil.getCacheSubDirPath(this, "RuntimeLog"))
                // 最低日志级别
                .setLogLevel(Integer.MIN_VALUE)
                //Log TAG
                .setTag("UMULog")
                // 是否打印框框
                .setWithBorder(false)
                // 是否打印线程信息
                .setWithThreadInfo(true);
        UMULog.init(this, initParameters);
        // The runtime log lives under the cache directory, while the file log lives under the
        // files directory.
        FileLog.setLogDir(FileUtil.getFilesSubDirPath(this, "log"));
    }

    public final void initRouter() {
        // 路由初始化
        if (AppInfo.isDebug()) {
            // Router logging and debug mode are turned on only in debug builds. The handleError
            // override just calls the default.
            Debugger.setLogger(new DefaultLogger() {
                @Override
                public void handleError(Throwable e) {
                    super.handleError(e);
                }
            });
            Debugger.setEnableLog(true);
            Debugger.setEnableDebug(true);
        }
        // DefaultRootUriHandler umu://
        RootUriHandler uriHandler = new DefaultRootUriHandler(this,
                "umu",
                "umu");
        // The chatbot handler is attached as a child at priority 400 before Router.init, so it is
        // in place once the root handler is installed.
        uriHandler.addChildHandler(new ChatbotUriHandler(), 400);
        // Router.init receives the root handler, and the route table then loads on a background
        // task through OS.async(Router::lazyInit).
        Router.init(new RouterInitHelper(), uriHandler);
        // 异步初始化路由表
        OS.async(Router::lazyInit);
    }

    public final void registerToastListener() {
        // Null or empty messages are dropped. Others are shown as a toast on the UI thread,
        // whichever thread the callback arrives on.
        RxSchedulers.setConfig(message -> {
            if (TextUtils.isEmpty(message)) {
                return;
            }
            OS.runOnUiThread(() -> ToastUtil.showText(message));
        });
    }
}
