/*
 * Binds the respondent statistics block of an exam question: the counts of correct, partially
 * correct and wrong respondents, plus the correct rate, all read from strings in the question's
 * user_answer_analysis. When showAnswer is set, it also shows a preview of submitted answers and
 * an "all" link that opens the answer detail screen for the session. Label texts are fixed when
 * the holder is built; only the values and visibility change on each bind. The callback is called
 * only with FALSE, and only when data is missing.
 */
package com.melsanor.util.question.viewholders;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.callback3.ObjectCallback;
import app.dialog3.ActivityResolver;
import app.scoring.ScoringUtil;
import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.model.QuestionData;
import com.melsanor.model.QuestionInfo;
import com.melsanor.model.UserAnswerAnalysis;
import com.melsanor.util.NavigationUtil;
import com.melsanor.view.ExamTextAreaAnswerLayout;

/**
 * 考试题的 统计 的 作答人数 区域
 */
public class ExamAnswerStatisticalViewHolder extends RecyclerView.ViewHolder {
    public final ExamTextAreaAnswerLayout answerLayout;
    public final TextView rightCountText;
    public final TextView partialRightCountText;
    public final TextView wrongCountText;
    public final TextView rightRateText;
    public final TextView wholeText;
    public final View splitView;
    public final View partialRightContainer;

    public ExamAnswerStatisticalViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_question_show_exam_text_area_statistical, parent, false));

        TextView people_count_right_colon = itemView.findViewById(R.id.people_count_right_colon);
        // The colon labels are filled once from the top context, so a bind never rewrites them.
        people_count_right_colon.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.people_count_right_colon));

        TextView people_count_partial_right_colon = itemView.findViewById(R.id.people_count_partial_right_colon);
        people_count_partial_right_colon.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.people_count_good_colon));

        TextView people_count_wrong_colon = itemView.findViewById(R.id.people_count_wrong_colon);
        people_count_wrong_colon.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.people_count_wrong_colon));

        TextView people_right_rate_colon = itemView.findViewById(R.id.people_right_rate_colon);
        people_right_rate_colon.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.people_right_rate_colon));

        answerLayout = itemView.findViewById(R.id.ll_people_answer);
        rightCountText = itemView.findViewById(R.id.tv_people_count_right);
        partialRightCountText = itemView.findViewById(R.id.tv_people_count_partial_right);
        wrongCountText = itemView.findViewById(R.id.tv_people_count_wrong);
        rightRateText = itemView.findViewById(R.id.tv_people_right_rate);
        wholeText = itemView.findViewById(R.id.tv_whole);

        wholeText.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.title_all));
        splitView = itemView.findViewById(R.id.v_split_exam_text_area_result_below);
        partialRightContainer = itemView.findViewById(R.id.ll_people_count_partial_right);

        // Both preview limits are set once because they do not depend on the bound question.
        answerLayout.setMaxShowPeopleCount(3);
        answerLayout.setMaxShowLineCount(3);

    }

    public int bind(QuestionData questionData,
                    String sessionId,
                    boolean showAnswer,
                    String from,
                    ObjectCallback callback,
                    Activity activity) {
        if (questionData == null) {
            if (callback != null) callback.callback(Boolean.FALSE);
            return 0;
        }
        QuestionInfo qInfo = questionData.questionInfo;
        if (qInfo == null) {
            if (callback != null) callback.callback(Boolean.FALSE);
            return 0;
        }
        UserAnswerAnalysis analysis = qInfo.user_answer_analysis;
        // With a null analysis, the count and rate texts keep whatever this holder showed last,
        // while the answer section below is still updated.
        if (analysis != null) {
            // The count string is parsed by NumberUtil. The same int selects the plural form and
            // is the value formatted into it.
            int right_user_count = NumberUtil.parseInt(analysis.right_user_count);
            rightCountText.setText(activity.getResources().getQuantityString(com.melsanor.i18n.R.plurals.people_count, right_user_count, right_user_count));

            // The partial-correct row appears only for questions that ScoringUtil treats as
            // partial scoring. Otherwise it is hidden, so a recycled row cannot show an old count.
            if (ScoringUtil.isPartialScore(questionData)) {
                partialRightContainer.setVisibility(View.VISIBLE);
                int partial_right_user_count = NumberUtil.parseInt(analysis.partial_right_user_count);
                partialRightCountText.setText(activity.getResources().getQuantityString(com.melsanor.i18n.R.plurals.people_count, partial_right_user_count, partial_right_user_count));
            } else {
                partialRightContainer.setVisibility(View.GONE);
            }

            // The wrong count comes from getErrorUserCount() rather than a field read directly.
            int wrong_user_count = NumberUtil.parseInt(analysis.getErrorUserCount());
            wrongCountText.setText(activity.getResources().getQuantityString(com.melsanor.i18n.R.plurals.people_count, wrong_user_count, wrong_user_count));

            // An empty correct_rate is written back as "0" on the analysis object itself, so later
            // readers of that object see "0".
            if (TextUtils.isEmpty(analysis.correct_rate)) {
                analysis.correct_rate = "0";
            }

            // The rate string is shown as stored, not parsed; "72.5" becomes "72.5%" and an empty
            // value becomes "0%".
            rightRateText.setText(analysis.correct_rate + "%");
        }

        if (showAnswer) {
            splitView.setVisibility(View.VISIBLE);

            answerLayout.setVisibility(View.VISIBLE);
            answerLayout.setQuestionInfo(qInfo);
            // The layout gets the question info first and then the whole submitted-answer object
            // of this question.
            answerLayout.setData(questionData.userAnswerArrList);
            wholeText.setVisibility(View.VISIBLE);

            // The listener captures this bind's activity, sessionId, questionData and from; the
            // next bind replaces it.
            wholeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigationUtil.goQuestionShowExamAreaDetail(activity, sessionId, questionData, from);
                }
            });

        } else {
            // The divider, preview and link are hidden together, so the block shows only the
            // statistics.
            splitView.setVisibility(View.GONE);

            answerLayout.setVisibility(View.GONE);
            wholeText.setVisibility(View.GONE);
        }

        return ActivityResolver.resolve(itemView);
    }
}
