/*
 * Starts two string requests back to back and returns before either answers. The first goes to the
 * caller's URL: its JSON is parsed into a DynamicConfigBean, and each section goes to its own
 * handler in a fixed order. The second goes to the config-version URL: its resource-authorization
 * section goes to ResAuthManager, and backup data is used when parsing or the request fails. The
 * other two methods ask EnterpriseService for customize-config keys and report to an optional
 * callback; the watermark method also stores the result in WaterMarkConfigProvider.
 */
package app.exam.net;

import android.content.Context;
import android.text.TextUtils;

import com.library.util.JsonUtil;
import com.library.util.StableUrl;
import com.melsanor.business.dynamic.config.bean.dynamic.DynamicConfigBean;
import com.melsanor.business.dynamic.config.config.watermark.WaterMarkConfigProvider;
import com.melsanor.support.log.UMULog;

import app.http.callback.ResponseHandler;
import app.http.callback.ServiceFactory;
import app.http.callback.StringRequest;
import app.http.callback.StringResponseCallback;
import app.callback3.StartableCallback;
import app.callback3.ValueResultCallback;
import app.config2.LiveErrorManager;
import app.jaldenia.intercept.SpecialInterceptionHandler;
import app.hybrid.HybridConfigManager;
import app.network.HttpClientFactory;
import app.remote.EnterpriseService;
import ai.belbelor.AIASConfigManager;
import pelravel.PelraVelLoader;
import garvivo.ResAuthManager;
import sso.SsoLoginManager;

import retrofit2.Call;

/**
 * Fetches remote feature configuration (SSO, special-interception, function settings,
 * AI audio-slides, live-error strings, hybrid config, resource authorization) and hands
 * each part to its handler.
 */
public class DynamicConfigLoader {

    /**
     * Log tag shared by every log call in this class.
     */
    private static final String TAG = "DynamicConfig";

    /** Entry point — pulls the two remote configs and distributes them. */
    public void loadDynamicConfig(Context context, String s_url) {
        // Logged before the request is issued, so the URL shows in the log even when no response
        // ever arrives.
        UMULog.e(TAG, "requestConfigInfo : " + s_url);

        // The response comes back through this callback, so the handlers below run after
        // loadDynamicConfig has already returned.
        StringRequest.requestString(s_url, new StringResponseCallback() {
            // Start, end and toast events are left empty; only a successful response is acted on
            // in this callback.
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd() {
            }

            @Override
            public void onToast(int errorCode, String message) {
            }

            @Override
            public void response(String url, String s) {
                UMULog.e(TAG, "requestConfigInfo response : " + s);

                DynamicConfigBean config = JsonUtil.Json2Object(s, DynamicConfigBean.class);
                // A null parse result skips all six handlers; unlike the resource-authorization
                // request, this config has no backup path.
                if (config == null) {
                    return;
                }

                // SSO login config
                DynamicConfigBean.SSOLoginBean ssoLogin = config.getSSOLogin();
                // Each handler is a new instance for each response, and no section is null-checked
                // here; every handler gets the section just as the bean returns it.
                SsoLoginManager manager = new SsoLoginManager();
                manager.checkAndUpdate(ssoLogin);

                // Special interception config
                DynamicConfigBean.SpecialInterceptionBean specialInterception = config.getSpecialInterception();
                UMULog.e(TAG, "requestConfigInfo specialInterception : " + specialInterception);
                new SpecialInterceptionHandler().handle(specialInterception);

                // Function settings handler
                DynamicConfigBean.PelraVelBean pelraVelBean = config.getPelraVelBean();
                // Whether anything is refreshed is decided inside the loader; this code only hands
                // over the section.
                new PelraVelLoader().refreshIfUpgraded(pelraVelBean);

                // AI audio-slides handler
                DynamicConfigBean.AIBelbeLor aiBelbeLor = config.getAIBelbeLor();
                new AIASConfigManager().checkAndUpdate(aiBelbeLor);

                // Live-error strings handler
                LiveErrorManager liveErrorManager = new LiveErrorManager();
                // liveErrorConfig and hybridConfig are read as bean fields rather than through
                // getters like the sections above.
                liveErrorManager.refreshIfNeeded(config.liveErrorConfig);

                // Hybrid config handler
                HybridConfigManager hybridConfigManager = new HybridConfigManager();
                hybridConfigManager.updateIfNeeded(config.hybridConfig);
            }
        });

        // Started right after the first request without waiting for it, so the two responses can
        // arrive in either order.
        StringRequest.requestString(StableUrl.getConfigVersionUrl(), new StringResponseCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd() {
            }

            @Override
            public void onToast(int errorCode, String message) {
            }

            @Override
            public void response(String url, String s) {
                UMULog.d(TAG, "HHManager: " + s);

                DynamicConfigBean config = JsonUtil.Json2Object(s, DynamicConfigBean.class);
                // Both a null parse result here and a transport failure in onFailure end in the
                // same static ResAuthManager.useBackupData call.
                if (config != null) {
                    // Resource-authorization config
                    DynamicConfigBean.ResAuthorizationBean resAuthorizationBean
                            = config.getResAuthorizationBean();
                    ResAuthManager resAuthManager = new ResAuthManager();
                    resAuthManager.updateResAuthorization(resAuthorizationBean);
                } else {
                    ResAuthManager.useBackupData();
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // The base callback's failure handling runs first, and only then is the backup
                // data applied.
                super.onFailure(call, t);
                UMULog.d(" HHManager.useBackupData()");
                ResAuthManager.useBackupData();
            }
        });
    }

    /** Fetches the AI-scoring customize-switch value. */
    public void fetchAiScore(ValueResultCallback callback) {
        // A new service proxy is created on every call; nothing is cached between fetches.
        EnterpriseService service = ServiceFactory.createNewApiService(EnterpriseService.class);
        String aiScoreSwitch = "ai_score";
        HttpClientFactory.execute(service.getCustomizeConfig(aiScoreSwitch), new ResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd() {
            }

            @Override
            public void onToast(int errorCode, String message) {
            }

            // The raw result string is passed on unparsed, and neither state nor code is checked,
            // so any sendSuccess counts as success.
            @Override
            public void sendSuccess(boolean state, String code, String result) {
                // Both outcomes guard against a null callback, so passing null still sends the
                // request but reports nothing.
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void sendFailure(boolean isFail, String code, String msg, String customMsg) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /** Fetches (and stores) the watermark configuration set. */
    public void fetchWatermark(StartableCallback callback) {
        if (callback != null) {
            // Called before the request is built and sent, so the caller is told of the start
            // ahead of any success or failure from the handler.
            callback.onStart();
        }
        long t1 = System.currentTimeMillis();
        EnterpriseService service = ServiceFactory.createNewApiService(EnterpriseService.class);
        // All three keys are sent in one comma-separated request, and the whole result is stored
        // as one string without being split here.
        String watermark = "watermark,fullsite_watermark,fullsite_dark_watermark";
        HttpClientFactory.execute(service.getCustomizeConfig(watermark), new ResponseHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onEnd() {
            }

            @Override
            public void onToast(int errorCode, String message) {
            }

            @Override
            public void sendSuccess(boolean state, String code, String result) {
                long t2 = System.currentTimeMillis();
                // An empty result stores nothing and ends in onFailure.
                if (!TextUtils.isEmpty(result)) {
                    UMULog.d(TAG, "result: " + result);
                    // Stored before onSuccess fires, so the callback can read the new watermark
                    // from the provider right away.
                    WaterMarkConfigProvider.getInstance().putWaterMark(result);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void sendFailure(boolean isFail, String code, String msg, String customMsg) {
                // A transport or server failure reports the same onFailure as an empty result
                // does, so the caller cannot tell the two apart.
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }
}
