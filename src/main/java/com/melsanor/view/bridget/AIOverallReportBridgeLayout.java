/*
 * Hosts an AIOverallReportView, created by createWebView, and loads the AI summary page for one
 * homework and student into it. loadReport builds the page URL from the two ids, a preview flag
 * and the fields of an optional ElementSetupBean. It then logs the URL and hands it to loadUrl.
 */
package com.melsanor.view.bridget;

import android.content.Context;
import android.util.AttributeSet;

import com.library.util.HostUtil;
import com.melsanor.activity.web.view.IBridgeLayout;
import com.melsanor.activity.web.view.IBridgeView;
import com.melsanor.bean.ElementSetupBean;
import com.melsanor.support.log.UMULog;
import com.melsanor.util.UrlBuilder;

public class AIOverallReportBridgeLayout extends IBridgeLayout {
    public AIOverallReportBridgeLayout(Context context) {
        super(context);
    }

    public AIOverallReportBridgeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AIOverallReportBridgeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public IBridgeView createWebView() {
        return new AIOverallReportView(getContext());
    }

    /**
     * A null bean gives defaults: empty strings for most settings, "0" for the voice check switch
     * and both YTMY parameters, and 1 for both keyword display flags.
     */
    public void loadReport(String homeworkId, String studentId, boolean isPreview, ElementSetupBean bean) {
        // The timestamp parameter carries the current time in milliseconds, so the URL changes
        // between calls made at different times.
        UrlBuilder urlBuilder = new UrlBuilder(HostUtil.HOST_M, "homework/aisummary")
                .appendParam("homework_id", homeworkId)
                .appendParam("student_id", studentId)
                .appendParam("ai_voice_check_switch", bean != null && bean.ai_voice_check_switch != null ? bean.ai_voice_check_switch : "0")
                .appendParam("ai_expressiveness_evaluation_full_score", bean == null ? "" : bean.ai_expressiveness_evaluation_full_score)
                .appendParam("ai_score_lowest_limit", bean == null ? "" : bean.aiScoreLimitLowest)
                .appendParam("ai_keyword_match_rule", bean == null ? "" : bean.ai_keyword_match_rule)
                .appendParam("ai_keyword_evaluation_full_score", bean == null ? "" : bean.ai_keyword_evaluation_full_score)
                .appendParam("ai_keyword_evaluation_score_limit", bean == null ? "" : bean.ai_keyword_evaluation_score_limit)
                .appendParam("show_ai_keyword_before", bean == null ? 1 : bean.isShowAIKeywordBefore() ? 1 : 0)
                .appendParam("show_ai_keyword_after", bean == null ? 1 : bean.isShowAIKeywordAfter() ? 1 : 0)
                .appendParam("allow_ytmw_cal_to_score", bean == null ? "0" : bean.isAllowYTMYCalToScore() ? "1" : "0")
                .appendParam("ytmw_def_val", bean == null ? "0" : String.valueOf(bean.getYTMYDefVal()))
                .appendParam("timestamp", System.currentTimeMillis())
                .appendParam("ai_switch", bean == null ? "" : bean.aiSwitch)
                .appendParam("homework_type", bean == null ? "" : bean.homeworkType);
        // preview and ai_label are appended only when set, after all the fixed parameters.
        if (isPreview) {
            urlBuilder.appendParam("preview", "1");
        }
        if (bean != null && bean.ai_label != null) {
            urlBuilder.appendParam("ai_label", bean.ai_label);
        }
        String url = urlBuilder.build();
        // The full URL is logged at error level under the tag AIOverallReport.
        UMULog.e("AIOverallReport", url);
        loadUrl(url);
    }
}
