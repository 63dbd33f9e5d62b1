/*
 * Base for homework message types. The body is the submitted content, and the card shows the
 * homework title, the session title and a score hint. Tapping the card or the item opens shareUrl
 * in a web page titled with the homework title. The hint comes from the static appendCardHint,
 * which writes a teacher score part, a student score part and, for AI homework, lines for scores
 * below their limits.
 */
package com.melsanor.model.msg;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.melsanor.activity.web.activity.UmuWebActivity;
import com.melsanor.i18n.R;

import app.span.NullSafeSpannableBuilder;

import util.AiSubtitleCheck;

public abstract class MsgHomeworkBase extends MsgBase {

    /**
     * 家庭作业屏蔽状态
     */
    public @interface HomeworkShieldReason {
        /**
         * 未知
         */
        int UNKNOWN = 0;
        /**
         * 时间限制
         */
        int TIME_LIMIT = 1;
    }

    @Override
    public CharSequence getContent(Context context) {
        return msgInfo.submitContent;
    }

    @Override
    public int getViewType() {
        return 3;
    }

    @Override
    public int getCardImgType() {
        return 2;
    }

    @Override
    public void onCardClick(Activity activity) {
        onItemClick(activity);
    }

    @Override
    public void onItemClick(Activity activity) {
        String url = msgInfo.shareUrl;
        new UmuWebActivity.WebActivityBuilder(activity, url)
                .setTitle(msgInfo.homeworkTitle)
                .open();
    }

    @Override
    public NullSafeSpannableBuilder getCardTitle(Context context) {
        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        builder.append(msgInfo.homeworkTitle);
        return builder;
    }

    @Override
    public NullSafeSpannableBuilder getCardContent(Context context) {
        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        builder.append(msgInfo.sessionTitle);
        return builder;
    }

    /**
     * 作业的相关描述
     */
    @Override
    public NullSafeSpannableBuilder getCardHint(Context context) {
        NullSafeSpannableBuilder builder = new NullSafeSpannableBuilder();
        // Delegates to the public static helper, so the same hint text can also be written into a
        // builder outside a message instance.
        appendCardHint(context, builder, msgInfo);
        return builder;
    }

    /**
     * 作业的相关描述
     */
    public static void appendCardHint(Context context, NullSafeSpannableBuilder builder, MessageInfo msgInfo) {
        // validate
        if (context == null || builder == null || msgInfo == null) {
            return;
        }
        // 老师评分提示
        String teacherAverageScore = msgInfo.teacherAverageScore;
        // A missing average counts as "0", so without a positive score count it ends up as the
        // wait text.
        if (teacherAverageScore == null) {
            teacherAverageScore = "0";
        }
        // Without a score count, a positive average is shown as-is and anything else becomes
        // comment_wait. With a count, zero or less gives comment_wait, and a positive count shows
        // the average only when teacherIsScore is "1", otherwise comment_without_score_short.
        // Example: count "2", teacherIsScore "1" and average "8.5" give the teacher label followed
        // by 8.5.
        if (msgInfo.teacherScoreNum == null) {
            if (NumberUtil.parseFloat(teacherAverageScore) > 0) {
                // 使用默认值
            } else {
                teacherAverageScore = context.getString(R.string.comment_wait);
            }
        } else {
            int num = NumberUtil.parseInt(msgInfo.teacherScoreNum);
            if (num > 0) {
                if (!"1".equals(msgInfo.teacherIsScore)) {
                    teacherAverageScore = context.getString(R.string.comment_without_score_short);
                }
            } else {
                teacherAverageScore = context.getString(R.string.comment_wait);
            }
        }
        builder.append(context.getString(R.string.homework_score_teacher));
        builder.append(teacherAverageScore);
        // Two spaces separate the teacher part from the student part on the same line.
        builder.append("  ");

        // 同学评分提示
        String studentAverageScore = msgInfo.studentAverageScore;
        if (studentAverageScore == null) {
            studentAverageScore = "0";
        }
        // The student fields follow the same rules as the teacher part, but these strings are
        // resolved through XApplication.getTopContext() instead of the context argument.
        if (msgInfo.studentScoreNum == null) {
            if (NumberUtil.parseFloat(studentAverageScore) > 0) {
                // 使用默认值
            } else {
                studentAverageScore = context.getString(R.string.comment_wait);
            }
        } else {
            int num = NumberUtil.parseInt(msgInfo.studentScoreNum);
            if (num > 0) {
                if (!"1".equals(msgInfo.studentIsScore)) {
                    studentAverageScore = XApplication.getTopContext().getString(R.string.comment_without_score_short);
                }
            } else {
                studentAverageScore = XApplication.getTopContext().getString(R.string.comment_wait);
            }
        }
        builder.append(XApplication.getTopContext().getString(R.string.homework_score_student));
        builder.append(studentAverageScore);

        // AI lines are added only for AI homework. Each goes on its own line and appears only when
        // its score is present and below its limit.
        if (AiSubtitleCheck.isTrue(msgInfo.isAi)) {
            //口语表达评分
            StringBuffer aiExpressed = new StringBuffer();
            float expressedScore = NumberUtil.parseFloat(msgInfo.aiExpressivenessEvaluationScore);
            float limitScore = NumberUtil.parseFloat(msgInfo.aiScoreLowestLimit);
            // Example: score "55" with limit "60" adds a line showing 55, then two spaces and the
            // minimum-score note with 60 parsed as an int. A score of "70" adds nothing. The note
            // is left out when the limit string is empty.
            if (!TextUtils.isEmpty(msgInfo.aiExpressivenessEvaluationScore) && expressedScore < limitScore) {
                aiExpressed.append(String.format(XApplication.getTopContext().getString(R.string.ai_homework_expressive_result_points), msgInfo.aiExpressivenessEvaluationScore));
                if (!TextUtils.isEmpty(msgInfo.aiScoreLowestLimit)) {
                    aiExpressed.append("  ");
                    aiExpressed.append(String.format(XApplication.getTopContext().getString(R.string.ai_homework_min_submit_score_explain), NumberUtil.parseInt(msgInfo.aiScoreLowestLimit)));
                }
                builder.append("\n");
                builder.append(aiExpressed.toString());
            }

            // 关键词评分
            StringBuffer aiKeyword = new StringBuffer();
            float keywordScore = NumberUtil.parseFloat(msgInfo.aiKeywordEvaluationScore);
            float keywordMinimumscore = NumberUtil.parseFloat(msgInfo.aiKeywordEvaluationScoreLimit);
            // The keyword score follows the same rule, with aiKeywordEvaluationScoreLimit as its
            // limit.
            if (!TextUtils.isEmpty(msgInfo.aiKeywordEvaluationScore) && keywordScore < keywordMinimumscore) {
                aiKeyword.append(String.format(XApplication.getTopContext().getString(R.string.ai_homework_keywords_result_points), msgInfo.aiKeywordEvaluationScore));
                if (!TextUtils.isEmpty(msgInfo.aiKeywordEvaluationScoreLimit)) {
                    aiKeyword.append("  ");
                    aiKeyword.append(String.format(XApplication.getTopContext().getString(R.string.ai_homework_min_submit_score_explain), NumberUtil.parseInt(msgInfo.aiKeywordEvaluationScoreLimit)));
                }
                builder.append("\n");
                builder.append(aiKeyword.toString());
            }
        }
    }
}
