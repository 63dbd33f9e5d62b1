/*
 * Loads the signed-in user's profile, from a given JSON string or by HTTP, parses it into a
 * TeacherBean, then starts up to four follow-up steps: font settings, the enterprise theme colour
 * table, and learning-circle entry and create access. StateWrap records each step and calls back
 * into this singleton's callback(Boolean) once all four are marked. That method saves the profile,
 * posts events and tells the caller's ApiCallback2. A round counter, bumped for each parsed
 * profile, makes late answers from an earlier round be ignored. Until the first full success,
 * failures queue a retry while online, and an enabled FlagHolder event also triggers a retry.
 */
package com.melsanor.http.api.body.profile;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import account.AccountHelper;

import app.callback3.ObjectCallback;

import app.failure.FailureConsumer;
import app.failure.NoOpConsumer;

import app.event.EnabledFlag;

import app.util.flag.FlagHolder;

import app.flutter3.CalraTro;

import app.lifecycle2.LifecycleDispatcher;
import app.lifecycle2.LifecycleListener;

import app.http.callback.ApiCallback2;
import app.http.callback.ResponseHandler;
import app.http.callback.UserAgent;

import schedulers.UiSchedulers;

import app.fontsettings.FontSizeSync;
import app.fontsettings.LanguageSync;

import com.google.gson.reflect.TypeToken;
import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.util.JsonUtil;
import com.library.util.NetworkUtil;
import com.library.util.NumberUtil;
import com.library.util.VersionTypeHelper;
import com.sankuai.waimai.router.Router;
import com.melsanor.business.TokenService;
import com.melsanor.constants.TeacherUtil;
import com.melsanor.dao.Teacher;
import com.melsanor.http.EmptyArray2Object;
import com.melsanor.http.HttpRequestData;
import com.melsanor.model.TeacherBean;
import com.melsanor.model.TeacherData;
import com.melsanor.model.UserMedal;
import com.melsanor.service.main.MainPageService;
import com.melsanor.support.log.UMULog;
import com.melsanor.support.networklib.api.ApiAgent;
import com.melsanor.support.networklib.api.ApiCallback;
import com.melsanor.support.networklib.api.ApiObj;
import com.melsanor.util.AnalyticsUtil;
import com.melsanor.util.BatchCollector;

import enterprise.config.EnterpriseInfo2;
import enterprise.config.FontSettings;
import enterprise.config.ItemRequests;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.functions.Action;

import themecolor.ThemeColorConfig;

import java.util.List;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton that is also StateWrap's completion callback. It is registered on EventBus from
 * construction until the first round completes.
 */
public class ApiProfileGetWrap implements ObjectCallback<Boolean> {

    /**
     * 标识请求步骤是否都完成
     **/
    public static class StateWrap {
        /* 权限-进入权限, 能否进入学习圈（用于有权限进入企业学习圈）*/
        private boolean entryAccessInfoGet;
        /* 权限-创建权限,能否创建学习圈（用于有权限进入企业学习圈）*/
        private boolean createAccessInfoGet;
        /**
         * Set when the enterprise theme lookup ends, or at once when there is no enterprise.
         */
        private boolean themeColorGet;
        /**
         * Set by requestFontSettings' doFinally stage, whether that fetch succeeds or fails.
         */
        private boolean fontSettingsGet;
        /**
         * Receives the checkThemeChange value of whichever mark call completes the set.
         */
        private final ObjectCallback<Boolean> callback;

        public StateWrap(ObjectCallback<Boolean> cb) {
            this.callback = cb;
            clean();
        }

        /**
         * Called at the start of every parsed profile. Without it, flags left from the previous
         * round would let the new round finish after its first mark.
         */
        private void clean() {
            entryAccessInfoGet = false;
            createAccessInfoGet = false;
            themeColorGet = false;
            fontSettingsGet = false;
        }

        private void createAccessInfoGet(boolean checkThemeChange) {
            createAccessInfoGet = true;
            tryEnd(checkThemeChange);
        }

        private void entryAccessInfoGet(boolean checkThemeChange) {
            entryAccessInfoGet = true;
            tryEnd(checkThemeChange);
        }

        private void markThemeColorGet(boolean checkThemeChange) {
            themeColorGet = true;
            tryEnd(checkThemeChange);
        }

        private void markFontSettingsGet(boolean checkThemeChange) {
            fontSettingsGet = true;
            tryEnd(checkThemeChange);
        }

        /**
         * Fires on every mark call that finds all four flags set, so each flag must be marked once
         * per round. The round checks at the call sites keep stale handlers from marking again.
         */
        private void tryEnd(boolean checkThemeChange) {
            if (entryAccessInfoGet && createAccessInfoGet && themeColorGet && fontSettingsGet) {
                if (callback != null) {
                    callback.callback(checkThemeChange);
                }
            }
        }

    }

    /**
     * Holder idiom: the instance is built on the first getInstance call, and the JVM's class
     * initialisation makes that happen once.
     */
    public static final class ApiProfileGetWrapHolder {
        static final ApiProfileGetWrap apiProfileGetWrap = new ApiProfileGetWrap();

        private ApiProfileGetWrapHolder() {
        }
    }

    private final StateWrap stateWrap = new StateWrap(this);

    public static ApiProfileGetWrap getInstance() {
        return ApiProfileGetWrapHolder.apiProfileGetWrap;
    }

    /**
     * Replaced by each getProfile call, including with null, so only the latest caller hears the
     * outcome.
     */
    private ApiCallback2 callback;
    /**
     * Becomes true in callback(Boolean) and gates both retry paths.
     */
    private boolean coldStartInitSuccess = false;
    /**
     * Created on the first qualifying failure and released after the first success.
     */
    private BatchCollector debouncer;
    private TeacherBean teacherInfo;
    /**
     * Incremented per parsed profile. Async handlers capture it and act only if it is still
     * current.
     */
    private int profileRound;

    private ApiProfileGetWrap() {
        EventBus.getDefault().register(this);
    }

    public void getProfile(boolean showToast, boolean checkThemeChange, ApiCallback2 cb) {
        getProfile(showToast, checkThemeChange, null, cb);
    }

    /**
     * A non-null profile skips the network and is parsed at once. Otherwise the HTTP response
     * feeds the same resolve path.
     */
    public void getProfile(boolean showToast, boolean checkThemeChange, String profile, ApiCallback2 cb) {
        callback = cb;
        if (profile != null) {
            if (cb != null) {
                cb.onStart();
            }
            resolve(profile, showToast, checkThemeChange);
        }
        else {
            HttpRequestData.getProfile(new ResponseHandler() {
                @Override
                public void onStart() {
                    if (cb != null) {
                        cb.onStart();
                    }
                }

                @Override
                public void onToast(int type, String msg) {
                    // Toasts from the request are passed on only when showToast is set.
                    if (showToast) {
                        super.onToast(type, msg);
                    }
                }

                // Left empty because the caller's onFinish comes from onFailure or
                // callback(Boolean).
                @Override
                public void onEnd() {

                }

                @Override
                public void sendFailure(boolean isNetwork, String errorCode, String errorMessage, String errorData) {
                    ApiProfileGetWrap.this.onFailure(errorCode, errorMessage, showToast);
                }

                @Override
                public void sendSuccess(boolean isNetwork, String code, String json) {
                    ApiProfileGetWrap.this.resolve(json, showToast, checkThemeChange);
                }
            });
        }
    }

    /**
     * The caller hears the failure first. A retry is queued only before the first success and only
     * while the network is connected.
     */
    private void onFailure(String code, String message, boolean showToast) {
        if (callback != null) {
            callback.onFailure(code, message);
            callback.onFinish();
        }
        if (!coldStartInitSuccess && NetworkUtil.isNetworkConnected(XApplication.getInstance())) {
            // 如果冷启动时初始化登录信息时失败了，得重新请求一次 getProfile
            if (debouncer == null) {
                // The retry always asks with checkThemeChange true and reuses whatever callback is
                // current when it fires.
                debouncer = new BatchCollector(10000L, items -> getProfile(showToast, true, callback));
            }
            // The item value is not used by the handler. Adding it only feeds the 10000 ms
            // collector.
            debouncer.add("");
        }
    }

    private void resolve(String profile, boolean showToast, boolean checkThemeChanged) {
        // After the empty-array transform, the first "profile":false is rewritten to an empty
        // object, so {"profile":false} becomes {"profile":{}} before Gson parsing.
        final String profileJson = new EmptyArray2Object.Builder(profile, TeacherData.CORRECT_PARAMS).transform().replaceFirst("\"profile\":false", "\"profile\":{}");
        TeacherData teacherData = JsonUtil.Json2Object(profileJson, TeacherData.class);
        // If parsing gives no teacherInfo, the whole transformed JSON is reported as the failure
        // message with an empty code.
        if (null != teacherData && null != teacherData.teacherInfo) {
            this.teacherInfo = teacherData.teacherInfo;

            AccountHelper.eid = teacherInfo.eid;

            // The medal fields are read from the top level of the profile JSON. A parse error is
            // only printed, and the rest of the profile is kept.
            try {
                JSONObject profileJsonObj = new JSONObject(profileJson);
                JSONArray profileJsonArray = profileJsonObj.optJSONArray("medal_gained_list");
                if(profileJsonArray != null) {
                    this.teacherInfo.medal_gained_list = JsonUtil.Json2ListObject(profileJsonArray.toString(), new TypeToken<List<UserMedal>>(){});
                }
                // optString gives an empty string when the key is absent.
                this.teacherInfo.medal_gained_count = profileJsonObj.optString("medal_gained_count");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 重置状态
            stateWrap.clean();
            // Captured after the flags are reset, so every handler started below belongs to this
            // round.
            final int round = ++profileRound;
            // Font settings are requested in every branch, so completion always waits on them.
            requestFontSettings(checkThemeChanged);

            // enterpriseId wins unless empty, then enterprise_id is used. For example, "" and "12"
            // give 12 and take the enterprise branch.
            int enterpriseId = NumberUtil.parseInt(!TextUtils.isEmpty(teacherInfo.enterpriseId)?teacherInfo.enterpriseId:teacherInfo.enterprise_id);
            if(enterpriseId > 0){
                // Passed to the fetch chain's doFinally stage, so the theme flag is set by that
                // stage rather than in the success consumer.
                final Action markThemeColorGet = () -> {
                    Log.d("updateThemeColor", "onFinally");
                    // An answer that arrives after a newer profile round leaves that round's flags
                    // alone.
                    if (round == profileRound) {
                        stateWrap.markThemeColorGet(checkThemeChanged);
                    }
                };
                updateEnterpriseInfo(markThemeColorGet);

                // Failure still marks the flag so the round can complete. In that case
                // allowDisplayCircle4Enterprise keeps its parsed value.
                ApiEnterpriseLearningCircleEntryAccess apiEnterpriseLearningCircleEntryAccess = new ApiEnterpriseLearningCircleEntryAccess();
                ApiAgent.request(apiEnterpriseLearningCircleEntryAccess.buildApiObj(), new ApiCallback() {
                    @Override
                    public void start() {}

                    @Override
                    public void success(String url, String code, ApiObj obj) {
                        if (round == profileRound) {
                            teacherInfo.allowDisplayCircle4Enterprise = apiEnterpriseLearningCircleEntryAccess.allowEntry;
                            stateWrap.entryAccessInfoGet(checkThemeChanged);
                        }
                    }

                    @Override
                    public void failure(String url, String code, String message) {
                        if (round == profileRound) {
                            stateWrap.entryAccessInfoGet(checkThemeChanged);
                        }
                    }

                    @Override
                    public void end() {
                    }

                    @Override
                    public void onToast(int strategy, String message){}

                });

                // Same pattern as entry access: success copies allowCreate, and both outcomes mark
                // the flag.
                ApiEnterpriseLearningCircleCreateAccess apiEnterpriseLearningCircleCreateAccess = new ApiEnterpriseLearningCircleCreateAccess();
                ApiAgent.request(apiEnterpriseLearningCircleCreateAccess.buildApiObj(), new ApiCallback() {
                    @Override
                    public void start() {}

                    @Override
                    public void success(String url, String code, ApiObj obj) {
                        if (round == profileRound) {
                            teacherInfo.allowCreateCircle4Enterprise = apiEnterpriseLearningCircleCreateAccess.allowCreate;
                            stateWrap.createAccessInfoGet(checkThemeChanged);
                        }
                    }

                    @Override
                    public void failure(String url, String code, String message) {
                        if (round == profileRound) {
                            stateWrap.createAccessInfoGet(checkThemeChanged);
                        }
                    }

                    @Override
                    public void end() {
                    }

                    @Override
                    public void onToast(int strategy, String message){}

                });
            }
            else{
                // Without an enterprise, three steps are done at once and the saved colour table
                // is cleared with null. Only font settings remain.
                stateWrap.createAccessInfoGet(checkThemeChanged);
                stateWrap.entryAccessInfoGet(checkThemeChanged);

                ThemeColorConfig.INSTANCE.saveColorTable(null);
                stateWrap.markThemeColorGet(checkThemeChanged);
            }
        } else {
            // Reached when the JSON did not yield teacherInfo.
            onFailure("", profileJson, showToast);
        }
    }

    // 如果冷启动时初始化登录信息时失败了, 需要在第一次登录成功后重新请求一次 getProfile
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void coldStartInitCheck(FlagHolder holder) {
        // Only an enabled flag retries. Passing a null callback also clears the stored caller
        // callback.
        if(holder.enabled) {
            ApiProfileGetWrap apiProfileGetWrap = ApiProfileGetWrap.getInstance();
            if (!apiProfileGetWrap.coldStartInitSuccess) {
                apiProfileGetWrap.getProfile(false, true, null);
            }
        }
    }

    @Override
    public void callback(Boolean data) {
        // Unregistering stops further FlagHolder retries, and releasing the collector drops any
        // queued retry.
        coldStartInitSuccess = true;
        EventBus.getDefault().unregister(this);
        if (debouncer != null) {
            debouncer.release();
            debouncer = null;
        }

        Teacher teacher = Teacher.newInstance();
        // The font size is read before saving so the post-save value can be compared below.
        String lastFontSize = teacher == null ? null : teacher.chatbotFontSize;

        // Saves this round's teacherInfo, with medals, access flags and font settings filled in by
        // the steps above.
        Teacher.save(teacherInfo, AccountHelper.getAccountEid(), VersionTypeHelper.getVersionType());
        AnalyticsUtil.initNoOp(XApplication.getInstance());
        UserAgent.resetUserAgent();

        teacher = Teacher.newInstance();
        if (teacher != null) {
            boolean teacherPrivateMsgIsShow = teacher.isAllowPrivateMessage();
            // Each completion posts the saved teacher's private-message setting.
            EventBus.getDefault().post(new EnabledFlag(teacherPrivateMsgIsShow));
        }
        // The env-change notice is sent only when the chatbot font size differs from before the
        // save.
        if (teacher != null && !TextUtils.equals(lastFontSize, teacher.chatbotFontSize)){
            CalraTro.notifyEnvChange();
        }

        // data is the checkThemeChange value passed by the last mark call.
        if (data) {
            LanguageSync.notifyIfChanged();
            FontSizeSync.notifyIfChanged();
        }

        // notifyUserChange runs only when a caller callback is set, so the FlagHolder retry with
        // null skips it.
        if (callback != null) {
            callback.onSuccess(true, teacherInfo);
            callback.onFinish();

            CalraTro.notifyUserChange();
        }
        // Runs after the save, so the service sees the new profile.
        MainPageService mainPageService = (MainPageService) Router.getService(MainPageService.class);
        mainPageService.removeNoPermissionMainTab();
    }

    private void requestFontSettings(boolean checkThemeChange) {
        TeacherBean teacherBean = teacherInfo;
        // The bean and round are captured now. A late answer still writes fontSettings onto its
        // own round's bean but does not mark the newer round.
        final int round = profileRound;
        /*请求字号设置信息*/
        ItemRequests.fetchMappedItems()
                .doFinally(() -> {
                    if (round == profileRound) {
                        stateWrap.markFontSettingsGet(checkThemeChange);
                    }
                })
                .subscribe(new NoOpConsumer<FontSettings>(){
                    @Override
                    public void accept(FontSettings fontSettings) {
                        super.accept(fontSettings);
                        teacherBean.fontSettings = fontSettings;
                    }
                }, new FailureConsumer(){
                    @Override
                    public boolean onInterceptHandleException(@NonNull FailureConsumer.ErrorInfoBean errorInfoBean) {
                        super.onInterceptHandleException(errorInfoBean);
                        // Returning true follows the library's interception contract. The flag is
                        // marked by doFinally either way.
                        return true;
                    }
                });
    }

    /**
     * Adds a foreground listener each time it is called. It refreshes when signed in and the top
     * activity allows it, and either the user is in an enterprise or the app was in the background
     * longer than 300000 ms.
     */
    public static void startBackgroundFetch() {
        LifecycleDispatcher.INSTANCE.addListener(new LifecycleListener() {
            @Override
            public void onApplicationForeground(@NonNull Application application) {
                TokenService tokenService = (TokenService) Router.getService(TokenService.class);
                if (tokenService.isLoggedIn()) { // signed in
                    Activity topActivity = XApplication.getInstance().getTopActivity();
                    if(topActivity instanceof BaseActivity){
                        BaseActivity baseActivity = (BaseActivity)topActivity;
                        if(baseActivity.shouldRunNormalForegroundRoutine() && (TeacherUtil.isEnterprise() || baseActivity.backgroundTimeLongerThan(5*60*1000L))){
                            // 更新权限数据
                            ApiProfileGetWrap.getInstance().getProfile(false, true, null);
                        }
                    }
                }
            }
        });
    }

    /**
     * doFinally runs after success or error, so the theme step always completes. The colour table
     * is saved only on success, so a failed fetch keeps the previous table.
     */
    private void updateEnterpriseInfo(Action markThemeColorGet){
        // Fetched on the Schedulers.io() scheduler, then switched to the main thread before the
        // theme flag is marked and the colour table is saved.
        ItemRequests.fetchBaseItems()
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .doFinally(markThemeColorGet)
                .subscribe(new NoOpConsumer<EnterpriseInfo2>(){
                    @Override
                    public void accept(EnterpriseInfo2 enterpriseInfo) {
                        super.accept(enterpriseInfo);

                        UMULog.d("updateThemeColor", "SuccessConsumer:"+enterpriseInfo);
                        ThemeColorConfig.INSTANCE.saveColorTable(enterpriseInfo.getThemeConfig());
                    }
                }, new FailureConsumer(){
                    @Override
                    public boolean onInterceptHandleException(@NonNull FailureConsumer.ErrorInfoBean errorInfoBean) {
                        UMULog.e("updateThemeColor", "FailureConsumer:"+errorInfoBean);
                        return super.onInterceptHandleException(errorInfoBean);
                    }
                });
    }
}
