/*
 * Shared behaviour for assessment messages: view type 3, card image type 2, a drawable icon, and
 * the assessmentTitle from msgInfo as the card title, with no card content or body. Item and card
 * clicks both open the report page in a web activity with an empty title. Both URLs are built by
 * plain string concatenation onto HostUtil.HOST_M.
 */
package com.melsanor.model.msg;

import android.app.Activity;
import android.content.Context;

import com.library.util.HostUtil;
import com.melsanor.R;
import com.melsanor.activity.web.activity.UmuWebActivity;

import app.span.NullSafeSpannableBuilder;

public abstract class MsgAssessmentBase extends MsgBase {
    @Override
    public int getViewType() {
        return 3;
    }

    @Override
    public Object getCardIconUrl() {
        return R.drawable.ic_assessment;
    }

    @Override
    public NullSafeSpannableBuilder getCardTitle(Context context) {
        return new NullSafeSpannableBuilder(msgInfo.assessmentTitle);
    }

    @Override
    public NullSafeSpannableBuilder getCardContent(Context context) {
        return null;
    }

    @Override
    public CharSequence getContent(Context context) {
        return null;
    }

    @Override
    public int getCardImgType() {
        return 2;
    }

    /**
     * 被考核人姓名
     */
    public String getAssesseeName() {
        return msgInfo.assesseeInfo != null ? msgInfo.assesseeInfo.name : null;
    }

    @Override
    public void onItemClick(Activity activity) {
        new UmuWebActivity.WebActivityBuilder(activity, getAssessmentReportUrl())
                .setTitle("")
                .open();
    }

    @Override
    public void onCardClick(Activity activity) {
        // Delegates so that card and item clicks open the same report.
        onItemClick(activity);
    }

    /**
     * 考核报告的完整URL
     */
    public String getAssessmentReportUrl() {
        // A null assessmentId or recordId is concatenated as the text "null" inside the path.
        return HostUtil.HOST_M + "assessment/result#/assessment/" + msgInfo.assessmentId +
                "/recordId/" + msgInfo.recordId + "/report";
    }

    /**
     * 获取考核表的完整URL
     * @return null表示无法生成URL
     */
    public String getAssessmentQuestionnaireUrl() {
        // Returns null only when assesseeInfo is missing. Its user_id and name are inserted into
        // the path as they are.
        return msgInfo.assesseeInfo == null ? null : HostUtil.HOST_M + "assessment/assess#/assessment/" + msgInfo.assessmentId +
                "/assessee/" + msgInfo.assesseeInfo.user_id +
                "/name/" + msgInfo.assesseeInfo.name;
    }
}
