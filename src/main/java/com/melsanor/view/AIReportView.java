/*
 * A WebView that shows an AI scoring report. loadAiReport and loadAiReportWithBean build a query
 * from the user's per-dimension scores and scoring settings, keep it in reportUrl, and load it
 * through StableUrl's report address. When the main frame fails, or the page finishes as
 * about:blank, the client loads the same query on a bundled asset page; otherwise it tells
 * loadCallback the page has loaded. isDimensionEnabled uses a template object and the raw feedback
 * JSON to decide which score dimensions go into the query. The view consumes every touch and pins
 * its scroll at the origin, so it only displays.
 */
package com.melsanor.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.library.util.AppInfo;
import com.library.util.JsonUtil;
import com.library.util.LanguageUtil;
import com.library.util.StableUrl;
import com.melsanor.bean.ElementDataBean;
import com.melsanor.business.common.ai.bean.AiFeedbackTemplateItem;
import com.melsanor.hybrid.common.DefaultHandler;
import com.melsanor.hybrid.system.jsbridge.BridgeWebView;
import com.melsanor.hybrid.system.jsbridge.BridgeWebViewClient;
import com.melsanor.support.log.UMULog;
import com.melsanor.util.UrlBuilder;

import java.util.HashMap;
import java.util.Map;

import app.hybrid2.WebViewHelper;
import app.network.CommonHeaders;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ai评分webView
 */
public class AIReportView extends BridgeWebView {

    //url后面的拼接的参数
    public String reportUrl;
    /**
     * Called from onPageFinished for any finished URL except about:blank, including the local
     * asset page.
     */
    public LoadCallback loadCallback;

    public interface LoadCallback {
        void onLoaded();
    }

    public AIReportView(Context context) {
        super(context);
        // Both constructors apply the same settings, so XML-inflated and code-created views behave
        // the same.
        initDefaultWebView();
    }

    public AIReportView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaultWebView();
    }

    private void initDefaultWebView() {
        setBackgroundColor(Color.TRANSPARENT);
        WebViewHelper.applyUserAgent(this);
        setDefaultHandler(new DefaultHandler());
        WebSettings settings = getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 不使用缓存
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setPluginState(WebSettings.PluginState.ON);
    }


    /**
     * 加载本地ai report
     */
    public void loadLocalReport() {
        // In debug builds there is no local fallback, so a failed remote load stays as it is.
        if (AppInfo.isDebug()) {
            return;
        }
        String url = "file:///android_asset/html/aIReport/" + LanguageUtil.getShortLocaleString() + "/homeworkAiReport.html" + reportUrl;
        loadUrl(url);
    }

    public void setLoadCallback(LoadCallback callback) {
        this.loadCallback = callback;
    }

    /**
     * @param userVolume          用户语音音量
     * @param userSpeed           用户语音语速
     * @param userSmooth          用户语音流畅度
     * @param userFocus           「注意力」得分（看屏幕的情况）
     * @param userExpress         「表现力」得分
     * @param aiFeedbackStr       AI打分规则
     * @param ytm_voice_check_off 语音是否检验打开
     */
    public void loadAiReport(String userVolume, String userSpeed, String userSmooth, String userFocus,
                             String userExpress, String userSkipAiParam, String aiFeedbackStr,
                             boolean ytm_voice_check_off, int ai_expressiveness_evaluation_full_score,
                             int lowest_limit, boolean allow_ytmw_cal_to_score, int ytmw_def_val) {
        // The raw JSON only feeds isDimensionEnabled. If aiFeedbackStr is empty or fails to parse,
        // this stays null, and then every dimension counts as enabled.
        JSONObject aiFeedbackJson = null;
        try {
            if (!TextUtils.isEmpty(aiFeedbackStr)) {
                aiFeedbackJson = new JSONObject(aiFeedbackStr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same string is also mapped to a template object. It is checked per dimension and
        // appended as ai_label only when not null.
        AiFeedbackTemplateItem aiFeedbackTemplateItem = JsonUtil.Json2Object(aiFeedbackStr, AiFeedbackTemplateItem.class);
        // Language, the current time and the voice-check flag (as "1" or "0") are always in the
        // query.
        UrlBuilder builder = new UrlBuilder().
                appendParam("umu_lang", LanguageUtil.getShortLocaleString()).
                appendParam("timestamp", System.currentTimeMillis())
                .appendParam("ai_voice_check_switch", ytm_voice_check_off ? "1" : "0");
        // A score is sent only when its value is non-empty and isDimensionEnabled accepts its key.
        // focus is sent as "sight", express as "smile" and the skip parameter as "gesture". These
        // keys must match the cases in isDimensionEnabled.
        if (!TextUtils.isEmpty(userVolume) && isDimensionEnabled(aiFeedbackJson, aiFeedbackTemplateItem, "volume")) {
            builder.appendParam("volume", userVolume);
        }
        if (!TextUtils.isEmpty(userSpeed) && isDimensionEnabled(aiFeedbackJson, aiFeedbackTemplateItem, "speed")) {
            builder.appendParam("speed", userSpeed);
        }
        if (!TextUtils.isEmpty(userSmooth) && isDimensionEnabled(aiFeedbackJson, aiFeedbackTemplateItem, "smooth")) {
            builder.appendParam("smooth", userSmooth);
        }
        if (!TextUtils.isEmpty(userFocus) && isDimensionEnabled(aiFeedbackJson, aiFeedbackTemplateItem, "sight")) {
            builder.appendParam("sight", userFocus);
        }
        if (!TextUtils.isEmpty(userExpress) && isDimensionEnabled(aiFeedbackJson, aiFeedbackTemplateItem, "smile")) {
            builder.appendParam("smile", userExpress);
        }
        if (!TextUtils.isEmpty(userSkipAiParam) && isDimensionEnabled(aiFeedbackJson, aiFeedbackTemplateItem, "gesture")) {
            builder.appendParam("gesture", userSkipAiParam);
        }
        if (aiFeedbackTemplateItem != null) {
            builder.appendParam("ai_label", aiFeedbackTemplateItem);
        }
        // The full score and the lowest limit are sent only when positive; zero or a negative
        // value leaves the key out of the query.
        if (ai_expressiveness_evaluation_full_score > 0) {
            builder.appendParam("ai_expressiveness_evaluation_full_score", ai_expressiveness_evaluation_full_score);
        }
        if (lowest_limit > 0) {
            builder.appendParam("ai_score_lowest_limit", lowest_limit);
        }
        // Both flags are always sent, the boolean as "1" or "0".
        builder.appendParam("allow_ytmw_cal_to_score", allow_ytmw_cal_to_score ? "1" : "0");
        builder.appendParam("ytmw_def_val", String.valueOf(ytmw_def_val));
        // Kept so that loadLocalReport can reuse the same query on the asset page.
        this.reportUrl = builder.build();
        String url = StableUrl.getHomeworkAiReportUrl(reportUrl);
        loadUrl(url);
        UMULog.e("AIReportView", "runOnUiThread ： url: " + url);
    }

    /**
     * Builds the same query as loadAiReport, except the full score and lowest limit come from
     * elementDataBean.setup. Those two are sent whenever setup exists, with no check that they are
     * positive.
     */
    public void loadAiReportWithBean(String userVolume, String userSpeed, String userSmooth, String userFocus,
                                     String userExpress, String userSkipAiParam, String aiFeedbackStr,
                                     boolean ytm_voice_check_off, ElementDataBean elementDataBean, boolean allow_ytmw_cal_to_score, int ytmw_def_val) {
        JSONObject aiFeedbackJson = null;
        try {
            if (!TextUtils.isEmpty(aiFeedbackStr)) {
                aiFeedbackJson = new JSONObject(aiFeedbackStr);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AiFeedbackTemplateItem aiFeedbackTemplateItem = JsonUtil.Json2Object(aiFeedbackStr, AiFeedbackTemplateItem.class);
        UrlBuilder builder = new UrlBuilder().
                appendParam("umu_lang", LanguageUtil.getShortLocaleString()).
                appendParam("timestamp", System.currentTimeMillis())
                .appendParam("ai_voice_check_switch", ytm_voice_check_off ? "1" : "0");
        if (!TextUtils.isEmpty(userVolume) && isDimensionEnabled(aiFeedbackJson, aiFeedbackTemplateItem, "volume")) {
            builder.appendParam("volume", userVolume);
        }
        if (!TextUtils.isEmpty(userSpeed) && isDimensionEnabled(aiFeedbackJson, aiFeedbackTemplateItem, "speed")) {
            builder.appendParam("speed", userSpeed);
        }
        if (!TextUtils.isEmpty(userSmooth) && isDimensionEnabled(aiFeedbackJson, aiFeedbackTemplateItem, "smooth")) {
            builder.appendParam("smooth", userSmooth);
        }
        if (!TextUtils.isEmpty(userFocus) && isDimensionEnabled(aiFeedbackJson, aiFeedbackTemplateItem, "sight")) {
            builder.appendParam("sight", userFocus);
        }
        if (!TextUtils.isEmpty(userExpress) && isDimensionEnabled(aiFeedbackJson, aiFeedbackTemplateItem, "smile")) {
            builder.appendParam("smile", userExpress);
        }
        if (!TextUtils.isEmpty(userSkipAiParam) && isDimensionEnabled(aiFeedbackJson, aiFeedbackTemplateItem, "gesture")) {
            builder.appendParam("gesture", userSkipAiParam);
        }
        if (aiFeedbackTemplateItem != null) {
            builder.appendParam("ai_label", aiFeedbackTemplateItem);
        }
        // If the bean or its setup is null, both keys are left out.
        if (elementDataBean != null) {
            if (elementDataBean.setup != null) {
                builder.appendParam("ai_expressiveness_evaluation_full_score", elementDataBean.setup.ai_expressiveness_evaluation_full_score).
                        appendParam("ai_score_lowest_limit", elementDataBean.setup.aiScoreLimitLowest);
            }
        }
        builder.appendParam("allow_ytmw_cal_to_score", allow_ytmw_cal_to_score ? "1" : "0");
        builder.appendParam("ytmw_def_val", String.valueOf(ytmw_def_val));
        this.reportUrl = builder.build();
        String url = StableUrl.getHomeworkAiReportUrl(reportUrl);
        loadUrl(url);
        UMULog.e("AIReportView", "runOnUiThread ： url: " + url);
    }

    /**
     * Decides whether a dimension appears in the query. With no raw JSON, every dimension is
     * enabled. With a template, a listed key needs its entry non-null with a positive weight, or
     * the result is false. A key that passes, an unlisted key, or a missing template falls through
     * to the JSON check. Example: template volume weight 2 with JSON {"volume":{"weight":0}} gives
     * false; with JSON {} it gives true.
     */
    public final boolean isDimensionEnabled(JSONObject legacyAiFeedbackJson, AiFeedbackTemplateItem item, String key) {
        if (legacyAiFeedbackJson == null) {
            return true;
        }
        if (item != null) {
            switch (key) {
                case "volume":
                    if (item.volume != null && item.volume.weight > 0) {
                        // break does not mean enabled; it only moves on to the raw JSON check
                        // below.
                        break;
                    }
                    return false;
                case "speed":
                    if (item.speed != null && item.speed.weight > 0) {
                        break;
                    }
                    return false;
                case "smooth":
                    if (item.smooth != null && item.smooth.weight > 0) {
                        break;
                    }
                    return false;
                case "sight":
                    if (item.sight != null && item.sight.weight > 0) {
                        break;
                    }
                    return false;
                case "smile":
                    if (item.smile != null && item.smile.weight > 0) {
                        break;
                    }
                    return false;
                case "gesture":
                    if (item.gesture != null && item.gesture.weight > 0) {
                        break;
                    }
                    return false;
                default:
                    break;
            }
        }
        JSONObject childJson = legacyAiFeedbackJson.optJSONObject(key);
        // optInt yields 0 when "weight" is missing, so an object without a weight disables the
        // dimension. A missing object enables it.
        return childJson == null || childJson.optInt("weight") > 0;
    }

    @Override
    public BridgeWebViewClient generateBridgeWebViewClient() {
        return new BridgeWebViewClient(this) {
            public boolean hasError = false;

            @Override
            public void onPageFinished(WebView view, String url) {
                hasError = false;
                // A page that finishes as about:blank is replaced with the asset page, and
                // loadCallback is not called for it.
                if ("about:blank".equals(url)) {
                    UMULog.e("AIReportView", "onPageFinished about:blank");
                    loadLocalReport();
                } else {
                    if (loadCallback != null) {
                        loadCallback.onLoaded();
                    }
                }
             }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                UMULog.d("AIReportView", "runOnUiThread ： onReceivedError");
                if (error != null) {
                    UMULog.d("AIReportView", "runOnUiThread ： onReceivedError error： " + error.toString());
                }
                String url = request.getUrl().toString();
                // Errors on subresources are ignored. Errors on file URLs are ignored too, so a
                // failing asset page does not call loadLocalReport again and again.
                if (!request.isForMainFrame() || url.startsWith("file")) {
                    return;
                }
                hasError = true;
                loadLocalReport();
            }
        };
    }

    @Override
    public Map initHeaderMap(Map pHeaderMap) {
        // A null map is replaced with a new one, so callers always get a map back. The common
        // headers are added only in debug builds.
        if (pHeaderMap == null) {
            pHeaderMap = new HashMap();
        }
        if (AppInfo.isDebug()) {
            pHeaderMap.putAll(CommonHeaders.getHeaderMapCopy());
        }
        return pHeaderMap;
    }

    /**
     * Returning true without calling super means neither the page nor WebView scrolling receives
     * any touch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent pEvent) {
        // 消费全部触摸事件，不交给WebView处理
        return true;
    }

    /**
     * 始终固定在左上角，不滚动
     */
    @Override
    public void scrollTo(int pX, int pY) {
        // Both coordinates always end up 0. For example, x = 120 gives max(0, 120) = 120, then
        // min(120, 0) = 0.
        super.scrollTo(Math.min(Math.max(0, pX), 0), Math.min(Math.max(0, pY), 0));
    }

}
