/*
 * Builds the rows for the detail screen of an exam question with options. The header shows number,
 * title, media, the formatted right answer, one view per option in answerArr, a
 * right/partial/wrong breakdown and the scoring rules; each user answer gets its own row. All
 * header content is written once in onCreateItemViewHolder from questionData and its
 * user_answer_analysis, with showRightAnswer filling the right-answer line as part of that.
 * updateUserCount has an empty body, so counts passed to it change neither the model nor the
 * header already built.
 */
package com.melsanor.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.library.base.BaseActivity;
import com.library.base.XApplication;
import com.library.util.NumberUtil;
import com.melsanor.R;
import com.melsanor.activity.session.normal.edit.questionnaire.view.QuestionMediaListWidget;
import com.melsanor.adapter.item.ExamTextAreaAnswerItem;
import com.melsanor.model.AnswerInfo;
import com.melsanor.model.CacheMediaObj;
import com.melsanor.model.ExtendBean;
import com.melsanor.model.QuestionData;
import com.melsanor.model.QuestionInfo;
import com.melsanor.model.UserAnswerAnalysis;
import com.melsanor.model.UserCount;
import com.melsanor.util.question.viewholders.AnswerViewHolder;

import java.util.List;

import app.subtitle3.MediaPlaybackHolder;
import app.subtitle3.MediaPlaybackManager;

import app.scoring.ScoringUtil;

import question.ui.QuestionValidator;
import question.ui.QuestionViewHelper;
import question.ui.RightAnswerFormatter;

public class QuestionShowExamTextSelectDetailAdapter extends QuestionShowExamAreaDetailAdapter {
    /**
     * One playback settings object per adapter, passed to MediaPlaybackManager.bind each time a
     * header is created.
     */
    public MediaPlaybackHolder mediaConfig = MediaPlaybackManager.obtain();

    public QuestionShowExamTextSelectDetailAdapter(BaseActivity baseActivity, RecyclerView recyclerView, QuestionData questionData) {
        super(baseActivity, recyclerView, questionData);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // viewType 1: question header with options and statistics; viewType 2: a user's answer
        if (viewType == 1) {
            // The AnswerHeadViewHolder constructor sets the four fixed statistic labels, so only
            // data-driven views are filled below.
            final AnswerHeadViewHolder answerHeadViewHolder = new AnswerHeadViewHolder(this.inflater.inflate(R.layout.adapter_exam_question_show_area_head, parent, false));
            QuestionInfo quesInfo = this.questionData.questionInfo;
            // Without questionInfo the header is returned with only its layout defaults and fixed
            // labels.
            if (quesInfo != null) {
                answerHeadViewHolder.numberText.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.title_order, Integer.valueOf(quesInfo.questionIndex)));
                StringBuilder nameBuilder = new StringBuilder();
                String title = quesInfo.questionTitle;
                if (title == null) {
                    title = "";
                }
                nameBuilder.append(title);
                // The exam type string is appended with no separator, so title "Pick one" and type
                // "(Single)" give "Pick one(Single)".
                nameBuilder.append(this.questionData.getExaminationTypeString(this.activity));
                String questionName = nameBuilder.toString();
                answerHeadViewHolder.nameText.setText(questionName);
                ExtendBean extendBean = quesInfo.extend;
                boolean hasMedia = false;
                // Bound even when extendBean is null; the code below only toggles the divider by
                // whether a non-empty media URL exists.
                MediaPlaybackManager.bind(extendBean, 0, answerHeadViewHolder.mediaWidget, this.mediaConfig, String.valueOf(10));
                if (extendBean != null) {
                    CacheMediaObj mediaObj = extendBean.getMediaObj();
                    if (mediaObj != null && !TextUtils.isEmpty(mediaObj.mediaUrl)) {
                        hasMedia = true;
                    }
                    answerHeadViewHolder.photoLine.setVisibility(hasMedia ? View.VISIBLE : View.GONE);
                } else {
                    answerHeadViewHolder.photoLine.setVisibility(View.GONE);
                }
                // The right-answer line is filled before the options so that it uses the same
                // questionData; see showRightAnswer for when it stays untouched.
                showRightAnswer(answerHeadViewHolder);
                ViewGroup viewGroup = answerHeadViewHolder.bodyLayout;
                QuestionViewHelper create = QuestionViewHelper.create(this.activity);
                List<AnswerInfo> list = this.questionData.answerArr;
                if (list != null && !list.isEmpty()) {
                    // Adds one option view per answerArr entry, in list order, into bodyLayout,
                    // passing the index of that entry to bindAnswerView. Because this runs only
                    // when the header is created, each header instance gets its options added
                    // once; an empty or null list adds none.
                    for (int index = 0; index < list.size(); index++) {
                        AnswerViewHolder answerViewHolder = new AnswerViewHolder(viewGroup);
                        viewGroup.addView(answerViewHolder.itemView);
                        create.bindAnswerView(answerViewHolder, this.questionData, index, false, null);
                    }
                }
                if (hasScoredAnswers()) {
                    // isShown is false for a view with no parent, and the header was inflated
                    // unattached, so at creation this always switches the block to VISIBLE.
                    if (!answerHeadViewHolder.statisticalLayout.isShown()) {
                        answerHeadViewHolder.statisticalLayout.setVisibility(View.VISIBLE);
                    }
                    UserAnswerAnalysis userAnswerAnalysis = quesInfo.user_answer_analysis;
                    // When the analysis is null the statistics block is still visible but keeps
                    // the layout's default texts.
                    if (userAnswerAnalysis != null) {
                        int rightCount = NumberUtil.parseInt(userAnswerAnalysis.right_user_count);
                        answerHeadViewHolder.rightCountText.setText(this.activity.getResources().getQuantityString(com.melsanor.i18n.R.plurals.people_count, rightCount, Integer.valueOf(rightCount)));
                        // The partial-right row appears only for questions that ScoringUtil treats
                        // as partial-score; otherwise it is hidden and its count is not set.
                        if (ScoringUtil.isPartialScore(this.questionData)) {
                            answerHeadViewHolder.partialRightLayout.setVisibility(View.VISIBLE);
                            int partialRightCount = NumberUtil.parseInt(userAnswerAnalysis.partial_right_user_count);
                            answerHeadViewHolder.partialRightCountText.setText(this.activity.getResources().getQuantityString(com.melsanor.i18n.R.plurals.people_count, partialRightCount, Integer.valueOf(partialRightCount)));
                        } else {
                            answerHeadViewHolder.partialRightLayout.setVisibility(View.GONE);
                        }
                        // The wrong count comes from getErrorUserCount rather than a plain field,
                        // then uses the same plural formatting as the other counts.
                        int wrongCount = NumberUtil.parseInt(userAnswerAnalysis.getErrorUserCount());
                        answerHeadViewHolder.wrongCountText.setText(this.activity.getResources().getQuantityString(com.melsanor.i18n.R.plurals.people_count, wrongCount, Integer.valueOf(wrongCount)));
                        // An empty correct_rate is replaced in the model itself, so "" shows as
                        // "0%" and stays "0" for later readers of the analysis.
                        if (TextUtils.isEmpty(userAnswerAnalysis.correct_rate)) {
                            userAnswerAnalysis.correct_rate = "0";
                        }
                        answerHeadViewHolder.rightRateText.setText(userAnswerAnalysis.correct_rate + "%");
                    }
                } else {
                    answerHeadViewHolder.statisticalLayout.setVisibility(View.GONE);
                }
                // The scoring-rule line is shown only when ScoringUtil returns non-empty text, and
                // it is checked whether or not statistics are shown.
                String buildScoringRules = ScoringUtil.buildScoringRules(this.questionData);
                if (TextUtils.isEmpty(buildScoringRules)) {
                    answerHeadViewHolder.scoringRuleText.setVisibility(View.GONE);
                } else {
                    answerHeadViewHolder.scoringRuleText.setVisibility(View.VISIBLE);
                    answerHeadViewHolder.scoringRuleText.setText(buildScoringRules);
                }
            }
            return answerHeadViewHolder;
        }
        if (viewType != 2) {
            return null;
        }
        ExamTextAreaAnswerItem examTextAreaAnswerItem = new ExamTextAreaAnswerItem(parent);
        // Each answer row receives the question's score settings and is set to show the user's
        // full name.
        examTextAreaAnswerItem.setQuestionScore(this.questionData.questionInfo);
        examTextAreaAnswerItem.setShowFullName(true);
        return examTextAreaAnswerItem;
    }

    /**
     * Left empty: counts passed here are not stored and the header is not refreshed.
     */
    @Override
    public void updateUserCount(UserCount userCount) {
    }

    /**
     * Writes the formatted right answer into the header as "right answer: …" through the
     * right_answer_colon string. If the question fails validation, it returns at once and leaves
     * the line with whatever visibility the layout gave it. If the formatter returns empty text,
     * the line is hidden.
     */
    public final void showRightAnswer(AnswerHeadViewHolder answerHeadViewHolder) {
        if (!QuestionValidator.isQuestionValid(this.questionData, null)) {
            return;
        }
        String formatRightAnswer = RightAnswerFormatter.formatRightAnswer(this.questionData);
        if (!TextUtils.isEmpty(formatRightAnswer)) {
            answerHeadViewHolder.rightAnswerText.setVisibility(View.VISIBLE);
            answerHeadViewHolder.rightAnswerText.setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.right_answer_colon, formatRightAnswer));
            return;
        }
        answerHeadViewHolder.rightAnswerText.setVisibility(View.GONE);
    }

    /**
     * Views of the options header, found once by id; the four statistic labels are filled from
     * resources here because they never depend on question data.
     */
    public static class AnswerHeadViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup bodyLayout;
        public View partialRightLayout;
        public TextView nameText;
        public TextView numberText;
        public View photoLine;
        public TextView partialRightCountText;
        public TextView rightAnswerText;
        public TextView rightCountText;
        public TextView rightRateText;
        public TextView scoringRuleText;
        public View statisticalLayout;
        public TextView wrongCountText;
        public QuestionMediaListWidget mediaWidget;

        public AnswerHeadViewHolder(View view) {
            super(view);
            ((TextView) view.findViewById(R.id.people_count_right_colon)).setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.people_count_right_colon));
            ((TextView) view.findViewById(R.id.people_count_partial_right_colon)).setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.people_count_good_colon));
            ((TextView) view.findViewById(R.id.people_count_wrong_colon)).setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.people_count_wrong_colon));
            ((TextView) view.findViewById(R.id.people_right_rate_colon)).setText(XApplication.getTopContext().getString(com.melsanor.i18n.R.string.people_right_rate_colon));
            this.scoringRuleText = (TextView) view.findViewById(R.id.tv_multiple_choice_scoring_rule);
            this.numberText = (TextView) view.findViewById(R.id.tv_number);
            this.nameText = (TextView) view.findViewById(R.id.tv_name);
            this.mediaWidget = (QuestionMediaListWidget) view.findViewById(R.id.ml_widget);
            this.bodyLayout = (ViewGroup) view.findViewById(R.id.ll_body);
            this.photoLine = view.findViewById(R.id.v_photo_line);
            // The iv_more view in the header layout is always hidden on this screen.
            view.findViewById(R.id.iv_more).setVisibility(View.GONE);
            this.partialRightLayout = view.findViewById(R.id.ll_people_count_partial_right);
            this.rightCountText = (TextView) view.findViewById(R.id.tv_people_count_right);
            this.partialRightCountText = (TextView) view.findViewById(R.id.tv_people_count_partial_right);
            this.wrongCountText = (TextView) view.findViewById(R.id.tv_people_count_wrong);
            this.rightRateText = (TextView) view.findViewById(R.id.tv_people_right_rate);
            this.statisticalLayout = view.findViewById(R.id.ll_exam_statistical_data);
            this.rightAnswerText = (TextView) view.findViewById(R.id.tv_option_right_answer);
        }
    }
}
